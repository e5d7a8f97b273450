package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google AdMob's banner view (ad services are not rebuilt here): a plain view that
 * draws nothing. A load succeeds with a non-empty unit id and fails with an empty one; the result
 * is posted on the main looper to the listener set at that moment.
 */
public class AdView extends View {

    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; AdMob needs the size set before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_NO_FILL);
            }
        });
    }
}
