package com.appnext.core.callbacks;

/**
 * Stand-in for Appnext's OnAdClicked callback (ad services are not rebuilt here).
 */
public interface OnAdClicked {

    void adClicked();
}
