package com.facebook.ads;

/**
 * Stand-in for Audience Network's InterstitialAdListener (ad services are not rebuilt here).
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
