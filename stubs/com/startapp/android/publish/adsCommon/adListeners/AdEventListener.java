package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

/**
 * Stand-in for StartApp's load listener (ad services are not rebuilt here).
 */
public interface AdEventListener {

    /** The ad was received. */
    void a(Ad ad);

    /** No ad was received. */
    void b(Ad ad);
}
