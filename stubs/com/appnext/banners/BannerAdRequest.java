package com.appnext.banners;

/**
 * Stand-in for Appnext's BannerAdRequest (ad services are not rebuilt here): a request carries
 * nothing that the stand-in reads.
 */
public class BannerAdRequest {
}
