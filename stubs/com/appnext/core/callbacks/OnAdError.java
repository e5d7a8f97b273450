package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's OnAdError callback (ad services are not rebuilt here).
 */
public interface OnAdError {

    void adError(String error);
}
