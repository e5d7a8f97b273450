package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for StartApp's interstitial (ad services are not rebuilt here); nothing is drawn and
 * no splash or back-press ad is shown. A load succeeds when StartAppSDK.init was given a
 * non-empty id; showing a loaded ad reports it displayed, then hidden. Each event is posted on
 * the main looper.
 */
public class StartAppAd extends Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** Turns the SDK's splash ad off. */
    public static void r() {
    }

    /** Hands the back press to the SDK. */
    public static void b(Activity activity) {
    }

    public void loadAd(final AdEventListener listener) {
        final boolean filled = StartAppSDK.hasAppId();
        mainHandler.post(() -> {
            ready = filled;
            if (filled) {
                listener.a(this);
            } else {
                listener.b(this);
            }
        });
    }

    /** Whether a loaded ad is ready to show. */
    public boolean m() {
        return ready;
    }

    public void showAd(final AdDisplayListener listener) {
        if (ready) {
            ready = false;
            mainHandler.post(() -> listener.b(this));
            // Hidden at once here; StartApp reports the ad hidden only when the user closes it.
            mainHandler.post(() -> listener.a(this));
        }
    }
}
