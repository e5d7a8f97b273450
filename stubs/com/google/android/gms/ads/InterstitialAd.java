package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google AdMob's interstitial (ad services are not rebuilt here); nothing is drawn.
 * A load succeeds with a non-empty unit id and fails with an empty one; showing a loaded ad
 * closes it. Each event is posted on the main looper to the listener set at that moment.
 */
public class InterstitialAd {

    static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        mainHandler.post(() -> {
            loaded = filled;
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether a loaded ad is ready to show. */
    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Closed at once here; AdMob calls onAdOpened, then closes on the user's dismissal.
            mainHandler.post(() -> listener.onAdClosed());
        }
    }
}
