package com.google.android.gms.ads;

/**
 * Stand-in for Google AdMob's AdListener (ad services are not rebuilt here): the events that the
 * app's AdMob adapter overrides, doing nothing by default.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
