package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

/**
 * Stand-in for StartApp's display listener (ad services are not rebuilt here).
 */
public interface AdDisplayListener {

    /** The ad was hidden. */
    void a(Ad ad);

    /** The ad was displayed. */
    void b(Ad ad);

    /** The ad was clicked. */
    void c(Ad ad);

    /** The ad could not be displayed. */
    void d(Ad ad);
}
