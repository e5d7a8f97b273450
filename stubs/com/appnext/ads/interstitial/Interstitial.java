package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Stand-in for Appnext's interstitial (ad services are not rebuilt here); nothing is drawn. A load
 * succeeds with a non-empty placement id and fails with an empty one; showing a loaded ad closes
 * it. Each event is posted on the main looper to the callback set at that moment.
 */
public class Interstitial {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdLoaded onAdLoaded;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    /** Nothing is drawn, so nothing is clicked. */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        mainHandler.post(() -> {
            loaded = filled;
            if (filled) {
                onAdLoaded.adLoaded(placementId);
            } else {
                onAdError.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Appnext displays the ad and reports its close on dismissal; here the close is just posted.
     */
    public void showAd() {
        if (loaded) {
            loaded = false;
            mainHandler.post(() -> onAdClosed.onAdClosed());
        }
    }
}
