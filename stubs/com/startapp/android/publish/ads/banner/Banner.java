package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Stand-in for StartApp's banner (ad services are not rebuilt here): a plain view that draws
 * nothing and loads as it is made. It is filled when StartAppSDK.init was given a non-empty id;
 * the result is posted on the main looper to the listener set at that moment.
 */
public class Banner extends View {

    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        final boolean filled = StartAppSDK.hasAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.a(this);
            } else {
                listener.b(this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
