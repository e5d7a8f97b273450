package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's Ad (ad services are not rebuilt here): what its listeners are told
 * about.
 */
public class Ad {
}
