/*
 * Adapter for Appnext. createBanner builds and starts loading a banner whose only forwarded event
 * is an error. loadInterstitial creates a new Interstitial on each call and maps its error, close,
 * click and load callbacks to the matching AdListener2 calls for the unit. showInterstitial shows
 * the ad if it is loaded and otherwise reports a timeout.
 */
package com.elvelia.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.elvelia.bedwars.model.AdUnit;

public class AppnextAdapter extends AdProvider {

    private Interstitial interstitial;

    @Override
    public View createBanner(Activity context, String id) {
        BannerView adView = new BannerView(context);
        adView.setPlacementId(id);
        adView.setBannerSize(BannerSize.BANNER);
        adView.loadAd(new BannerAdRequest());

        // The impression, click and load overrides only call super. Just onError reaches the
        // listener, as onBannerFailed.
        adView.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                listener.onBannerFailed();
            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity context, final AdUnit unit) {
        // A new Interstitial on each call replaces the field, so showInterstitial uses the most
        // recent load.
        interstitial = new Interstitial(context, unit.getUnitId());
        interstitial.loadAd();

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onInterstitialFailed(unit);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(unit);
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onInterstitialClicked(unit);
            }
        });

        // Loaded moves the unit to LOADED, the only state showNextInterstitial shows from.
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                listener.onInterstitialLoaded(unit);
            }
        });

    }

    @Override
    public void showInterstitial(AdUnit unit) {
        if (interstitial.isAdLoaded()) {
            interstitial.showAd();
            // Showed is reported right after showAd rather than from an SDK callback, and it makes
            // the activity load the unit again.
            listener.onInterstitialShowed(unit);
        } else {
            // Not loaded yet, so a timeout resets the unit to INIT.
            listener.onInterstitialTimeout(unit);
        }
    }

}
