package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network's interstitial (ad services are not rebuilt here); nothing is
 * drawn. A load succeeds with a non-empty placement id and fails with an empty one; showing a
 * loaded ad reports it displayed, then dismissed. Each event is posted on the main looper to the
 * listener set at that moment.
 */
public class InterstitialAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        mainHandler.post(() -> {
            loaded = filled;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            mainHandler.post(() -> listener.onInterstitialDisplayed(this));
            // Dismissed at once here; Audience Network waits for the user to close the ad.
            mainHandler.post(() -> listener.onInterstitialDismissed(this));
        }
    }
}
