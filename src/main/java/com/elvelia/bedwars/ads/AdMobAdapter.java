/*
 * Adapter for Google Mobile Ads. createBanner returns a view whose load failure goes to
 * onBannerFailed. loadInterstitial builds and loads a new InterstitialAd on each call and maps its
 * events to AdListener2 calls for the unit. showInterstitial shows the latest one.
 */
package com.elvelia.bedwars.ads;

import android.app.Activity;
import android.view.View;

import com.elvelia.bedwars.model.AdUnit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdapter extends AdProvider {

    private InterstitialAd interstitial;

    @Override
    public View createBanner(Activity context, String id) {
        // Only builds the view; InterstitialActivity.loadBanner builds the request and loads it.
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(id);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onBannerFailed();
            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity context, final AdUnit unit) {
        // Each call replaces the field, so showInterstitial acts on the most recent load.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unit.getUnitId());
        AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                listener.onInterstitialClicked(unit);
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(unit);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onInterstitialFailed(unit);
            }

            @Override
            public void onAdLoaded() {
                listener.onInterstitialLoaded(unit);
            }
        });
    }

    @Override
    public void showInterstitial(AdUnit unit) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            // Showed is reported right after show() rather than from an SDK event, and it makes
            // the activity load the unit again.
            listener.onInterstitialShowed(unit);
        } else {
            // Reported when the ad is not loaded yet, which resets the unit to INIT in the
            // activity.
            listener.onInterstitialTimeout(unit);
        }
    }
}
