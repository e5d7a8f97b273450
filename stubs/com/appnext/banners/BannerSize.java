package com.appnext.banners;

/**
 * Stand-in for Appnext's BannerSize (ad services are not rebuilt here): the size the app asks for.
 */
public enum BannerSize {
    BANNER
}
