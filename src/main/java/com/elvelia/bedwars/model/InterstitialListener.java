package com.elvelia.bedwars.model;

/**
 * Told when the fetched ad config has been applied, so the interstitials can be loaded.
 */
public interface InterstitialListener {

    /**
     * Runs after the config is applied, so units and orders are in place.
     */
    void onAdsReady();

}
