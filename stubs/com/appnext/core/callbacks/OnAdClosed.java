package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's OnAdClosed callback (ad services are not rebuilt here).
 */
public interface OnAdClosed {

    void onAdClosed();
}
