/*
 * Adapter for the StartApp SDK. Each banner or interstitial call first initializes the SDK with
 * the given id, then builds a Banner or a new StartAppAd. The SDK listener callbacks are forwarded
 * to AdListener2 for the unit, and showInterstitial shows through the last StartAppAd created.
 */
package com.elvelia.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.elvelia.bedwars.model.AdUnit;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAdapter extends AdProvider {

    private StartAppAd interstitial;

    @Override
    public View createBanner(Activity context, String id) {
        StartAppSDK.init(context, id, true);
        StartAppAd.r();
        Banner banner = new Banner(context);
        // Only b forwards anything, as onBannerFailed; a and c do nothing.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void a(View view) {
            }

            @Override
            public void b(View view) {
                listener.onBannerFailed();

            }

            @Override
            public void c(View view) {
            }
        });
        return banner;
    }

    @Override
    public void loadInterstitial(Activity context, final AdUnit unit) {
        StartAppSDK.init(context, unit.getUnitId(), false);
        StartAppAd.r();
        interstitial = new StartAppAd(context);
        // a reports the unit as loaded and b as failed, so only a makes the unit showable.
        interstitial.loadAd(new AdEventListener() {
            @Override
            public void a(Ad ad) {
                listener.onInterstitialLoaded(unit);
            }

            @Override
            public void b(Ad ad) {
                listener.onInterstitialFailed(unit);
            }
        });
    }

    @Override
    public void showInterstitial(AdUnit unit) {
        // When this check fails, a timeout resets the unit to INIT instead of showing.
        if (interstitial.m()) {
            // The display listener maps a to closed, b to showed (which starts a reload), c to
            // clicked and d to failed.
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void a(Ad ad) {
                    listener.onInterstitialClosed(unit);
                }

                @Override
                public void b(Ad ad) {
                    listener.onInterstitialShowed(unit);
                }

                @Override
                public void c(Ad ad) {
                    listener.onInterstitialClicked(unit);
                }

                @Override
                public void d(Ad ad) {
                    listener.onInterstitialFailed(unit);
                }
            });
        } else {
            listener.onInterstitialTimeout(unit);
        }
    }
}
