package com.google.android.gms.ads;

/**
 * Stand-in for Google AdMob's AdSize (ad services are not rebuilt here): the one banner size the
 * app asks for.
 */
public class AdSize {

    public static final AdSize g = new AdSize();
}
