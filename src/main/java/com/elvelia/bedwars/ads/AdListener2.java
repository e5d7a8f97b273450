/*
 * Callbacks through which network adapters report an interstitial unit's load, failure, show,
 * click, close and timeout, and any banner failure.
 */
package com.elvelia.bedwars.ads;

import com.elvelia.bedwars.model.AdUnit;

public interface AdListener2 {

    void onInterstitialShowed(AdUnit unit);

    void onInterstitialLoaded(AdUnit unit);

    void onInterstitialFailed(AdUnit unit);

    void onInterstitialClosed(AdUnit unit);

    void onInterstitialTimeout(AdUnit unit);

    void onInterstitialClicked(AdUnit unit);

    void onBannerFailed();

}
