/*
 * Wraps one private SharedPreferences file holding string values, and reports whether the device
 * has a connected network; every method is static and reaches both through the Context it is
 * given.
 */
package com.elvelia.bedwars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's stored strings, and whether a network is there.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "com.elvelia.bedwars.preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Throws when nothing is stored under the key.
     */
    public static String load(Context context, String key) {
        // A null default marks a missing key, which is turned into an exception rather than
        // returned, so callers must catch it or know the key was saved.
        String value = preferences(context).getString(key, null);
        if (value == null) {
            throw new IllegalStateException("Nothing stored under " + key);
        }
        return value;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which reads here as offline.
        return info != null && info.isConnected();
    }

}
