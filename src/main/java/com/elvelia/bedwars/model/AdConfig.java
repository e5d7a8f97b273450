package com.elvelia.bedwars.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration that the splash fetches from the config server. The field names are the
 * page's JSON keys; a key that the page leaves out reads as empty, not null.
 */
public class AdConfig {

    /**
     * Ids here are what the orders list; every unit of the guide tests has a distinct one.
     */
    private List<AdUnit> interstitials = new ArrayList<>();
    // each order lists unit ids; index 0 is the splash's, 1 to 3 the guide screens'
    private int[][] interstitialOrders = new int[0][];
    /**
     * An empty bannerId makes the banner fail and be retried once, and an unknown network shows
     * none, as the guide tests check.
     */
    private String bannerNetwork = "";
    private String bannerId = "";
    /**
     * The splash test sets this to "y" and, with no orders, expects the install screen at once.
     */
    private String skipToInstall = "";
    private String crossPromotionPackage = "";
    private String crossPromotionImage = "";

    public List<AdUnit> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialOrders() {
        return interstitialOrders;
    }

    public String getBannerNetwork() {
        return bannerNetwork;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getSkipToInstall() {
        return skipToInstall;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

}
