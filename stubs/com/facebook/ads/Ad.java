package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad (ad services are not rebuilt here): what its listeners are
 * told about.
 */
public interface Ad {
}
