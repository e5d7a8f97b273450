package com.elvelia.bedwars.model;

/**
 * Where an ad unit stands, as the adapters' callbacks report it. A unit starts INIT.
 */
public enum AdState {

    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    SHOWED("SHOWED"),
    CLOSED("CLOSED"),
    /**
     * Set by a click on an interstitial, as the guide tests check.
     */
    OPENED("OPENED");

    private final String label;

    AdState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
