package com.appnext.banners;

import com.appnext.core.AppnextError;

/**
 * Stand-in for Appnext's BannerListener (ad services are not rebuilt here): the events that the
 * app's Appnext adapter overrides, doing nothing by default.
 */
public class BannerListener {

    public void adImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError appnextError) {
    }
}
