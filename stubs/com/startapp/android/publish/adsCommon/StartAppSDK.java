package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for StartApp's SDK entry (ad services are not rebuilt here): it keeps the app id that
 * the stand-in's loads are served for.
 */
public class StartAppSDK {

    private static String appId = "";

    /**
     * returnAds is ignored; StartApp uses it to switch return ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId == null ? "" : appId;
    }

    /** The id given to the last init; the stand-in fills a load only when it is not empty. */
    public static boolean hasAppId() {
        return !appId.isEmpty();
    }
}
