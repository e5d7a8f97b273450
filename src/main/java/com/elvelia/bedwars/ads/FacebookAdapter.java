/*
 * Adapter for the com.facebook.ads SDK. createBanner builds and loads a BANNER_HEIGHT_50 banner
 * whose error goes to onBannerFailed. loadInterstitial creates an InterstitialAd on each call,
 * with its events mapped to AdListener2 calls for the unit, and showInterstitial shows it if
 * loaded. Here the shown state comes from the SDK's display callback, not from showInterstitial.
 */
package com.elvelia.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.elvelia.bedwars.model.AdUnit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdapter extends AdProvider {

    private InterstitialAd interstitial;

    @Override
    public View createBanner(Activity context, String id) {

        AdView adView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();

        // Only errors are forwarded; load, click and impression events are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity context, final AdUnit unit) {
        interstitial = new InterstitialAd(context, unit.getUnitId());

        // The listener is attached before loadAd at the end, so no load result can arrive before
        // it exists.
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                listener.onInterstitialClicked(unit);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed(unit);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded(unit);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed(unit);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Showed comes from this display event, which is why showInterstitial does not
                // report it itself.
                listener.onInterstitialShowed(unit);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitial.loadAd();

    }

    @Override
    public void showInterstitial(AdUnit unit) {
        // The null check covers a show request before any load. Either failed check reports a
        // timeout, which resets the unit to INIT.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        } else {
            listener.onInterstitialTimeout(unit);
        }
    }
}
