package com.startapp.android.publish.ads.banner;

import android.view.View;

/**
 * Stand-in for StartApp's banner listener (ad services are not rebuilt here).
 */
public interface BannerListener {

    /** The banner was received. */
    void a(View view);

    /** No banner was received. */
    void b(View view);

    /** The banner was clicked. */
    void c(View view);
}
