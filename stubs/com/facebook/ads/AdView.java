package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Audience Network's banner view (ad services are not rebuilt here): a plain view
 * that draws nothing. A load succeeds with a non-empty placement id and fails with an empty one;
 * the result is posted on the main looper to the listener set at that moment.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;

    /**
     * Size ignored here; Audience Network sizes the banner by it.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }
}
