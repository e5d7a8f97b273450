package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError (ad services are not rebuilt here): the stand-in's one
 * error, no fill.
 */
public class AdError {
}
