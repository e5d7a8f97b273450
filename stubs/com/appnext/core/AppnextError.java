package com.appnext.core;

/**
 * Stand-in for Appnext's AppnextError (ad services are not rebuilt here): the stand-in's one
 * error, no fill.
 */
public class AppnextError {
}
