package com.elvelia.bedwars.model;

/**
 * One interstitial of the config: its id in the orders, its network (an AdNetwork name) and the
 * network's unit id. Gson fills it through the default constructor, so a read unit starts INIT.
 */
public class AdUnit {

    private int id;
    private String network;
    private String unitId;
    /**
     * Callbacks move it on: a unit of an unknown network stays INIT, and one with an empty unitId
     * ends FAILED.
     */
    private AdState state = AdState.INIT;

    public int getId() {
        return id;
    }

    public String getNetwork() {
        return network;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

}
