/*
 * Networks a config may name. A name that matches no constant maps to DUMMY, for which nothing
 * loads.
 */
package com.elvelia.bedwars.ads;

public enum AdNetwork {

    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    AdNetwork(String label) {
        this.label = label;
    }

}
