package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's OnAdLoaded callback (ad services are not rebuilt here).
 */
public interface OnAdLoaded {

    void adLoaded(String placementId);
}
