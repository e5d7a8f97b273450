package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

/**
 * Stand-in for Appnext's banner view (ad services are not rebuilt here): a plain view that draws
 * nothing. A load succeeds with a non-empty placement id and fails with an empty one; the result
 * is posted on the main looper to the listener set at that moment.
 */
public class BannerView extends View {

    private String placementId = "";
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        final String placement = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placement != null && !placement.isEmpty()) {
                listener.onAdLoaded(placement);
            } else {
                listener.onError(new AppnextError());
            }
        });
    }
}
