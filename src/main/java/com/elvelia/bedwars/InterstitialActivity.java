/*
 * Abstract activity base that reads an ad configuration stored as JSON in preferences, turns one
 * of its interstitial orders into a list of units, starts loading every unit, and on request shows
 * the first unit whose state is LOADED. Network adapters report back through the AdListener2
 * methods here. Each of those methods sets the unit's state, and a unit in SHOWED is loaded again.
 * A subclass calls setupActivity from its onCreate, sets bannerContainer before calling
 * loadBanner, and calls showNextInterstitial when it wants an ad. A banner failure falls back to
 * the banner named in the config.
 */
package com.elvelia.bedwars;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvelia.bedwars.ads.AdListener2;
import com.elvelia.bedwars.ads.AdMobAdapter;
import com.elvelia.bedwars.ads.AdNetwork;
import com.elvelia.bedwars.ads.AdProvider;
import com.elvelia.bedwars.ads.AppnextAdapter;
import com.elvelia.bedwars.ads.FacebookAdapter;
import com.elvelia.bedwars.ads.StartAppAdapter;
import com.elvelia.bedwars.model.AdConfig;
import com.elvelia.bedwars.model.AdState;
import com.elvelia.bedwars.model.AdUnit;
import com.elvelia.bedwars.utils.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InterstitialActivity extends AppCompatActivity implements AdListener2 {

    protected String requestedAction;

    protected RelativeLayout bannerContainer;
    /**
     * One slot per network. loadInterstitial puts a fresh adapter in the slot on each load, and
     * showNextInterstitial shows through whichever adapter the slot holds for the unit's network.
     */
    protected AdProvider admobInterstitial;
    protected AdProvider facebookInterstitial;
    protected AdProvider startAppInterstitial;
    protected AdProvider appnextInterstitial;
    /**
     * Set by loadBanner. Their banners' load failures arrive at onBannerFailed.
     */
    protected AdProvider admobBanner;
    protected AdProvider facebookBanner;
    protected AdProvider startAppBanner;
    protected AdProvider appnextBanner;

    /**
     * Set to this activity by setupActivity.
     */
    public AdListener2 listener = null;

    protected String rateKey = "show_rate";
    protected String tutorialKey = "show_tutorial";

    /**
     * Never null once setupActivity has run, because a null or failed parse falls back to a
     * default AdConfig.
     */
    protected AdConfig config;
    /**
     * Maps unit id to unit. If two units share an id, the one later in getInterstitials() wins.
     */
    private Map<Integer, AdUnit> interstitialsById;
    /**
     * Units in the chosen order. showNextInterstitial scans it from front to back.
     */
    private List<AdUnit> interstitialOrder;

    /**
     * True until the first banner failure, so the fallback banner is requested at most once.
     */
    private boolean bannerPending = true;


    /**
     * Rebuilds the id lookup and the ordered list from config. An id in the order that no unit has
     * is skipped.
     */
    private void loadInterstitialOrder(int order) {
        interstitialsById = new HashMap<>();
        interstitialOrder = new ArrayList<>();
        for (AdUnit interstitial : config.getInterstitials()) {
            interstitialsById.put(interstitial.getId(), interstitial);
        }
        try {
            // an order index past the configured orders falls back to the first one
            order = order >= config.getInterstitialOrders().length ? 0 : order;
            // Example: orders {{3,1},{2}} with order 5 becomes order 0, giving ids 3 and 1. If
            // only unit 1 is configured, the list is just [unit 1].
            int[] interstitialIds = config.getInterstitialOrders()[order];
            for (int id : interstitialIds) {
                if (interstitialsById.containsKey(id)) {
                    interstitialOrder.add(interstitialsById.get(id));
                }
            }

        } catch (IndexOutOfBoundsException ex) {
            // Reached when the orders array is empty or order is negative. The list stays empty,
            // so nothing is loaded or shown.
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Every callback calls this after setting the unit's state. It writes the unit back at the
     * position indexOf finds for it.
     */
    private void refreshInterstitial(AdUnit unit) {
        int position = interstitialOrder.indexOf(unit);
        interstitialOrder.set(position, unit);
        // a shown interstitial is loaded again so it can be shown later
        if (unit.getState().equals(AdState.SHOWED)) {
            loadInterstitial(unit);
        }
    }

    /**
     * Takes the place of super.onCreate in a subclass, since it calls AppCompatActivity.onCreate
     * itself. The layout is then set before any ad work starts.
     */
    protected void setupActivity(Bundle savedInstanceState, int layoutResId, int interstitialOrderId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        listener = this;

        Type configType = new TypeToken<AdConfig>() {
        }.getType();
        Gson gson = new Gson();
        try {
            config = gson.fromJson(AppPreferences.load(this, "app_preferences"), configType);
            // a failed fetch on the splash stores "null"
            if (config == null) {
                config = new AdConfig();
            }
        } catch (Exception ex) {
            // Malformed JSON or any other parse error also yields a default AdConfig.
            config = new AdConfig();
        }

        // The order list must exist before the loop below iterates it.
        loadInterstitialOrder(interstitialOrderId);

        // Each load reports back through the callbacks below, and only onInterstitialLoaded makes
        // a unit showable.
        for (AdUnit interstitial : interstitialOrder) {
            loadInterstitial(interstitial);
        }
    }

    @Override
    public void onInterstitialShowed(AdUnit unit) {
        unit.setState(AdState.SHOWED);
        refreshInterstitial(unit);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + unit.getNetwork() + " - " + unit.getState().getLabel());

    }

    /**
     * bannerContainer must be set first, since every network branch adds the view to it. The name
     * must match an AdNetwork constant exactly: "admob" fails valueOf, becomes DUMMY, matches no
     * case, and no banner is added.
     */
    protected void loadBanner(String network, String id) {
        AdNetwork adNetwork;
        try {
            adNetwork = AdNetwork.valueOf(network);
        } catch (IllegalArgumentException ex) {
            adNetwork = AdNetwork.DUMMY;
        }
        View banner;
        AdRequest request;
        switch (adNetwork) {
            case ADMOB:
                admobBanner = new AdMobAdapter();
                admobBanner.listener = this;
                banner = admobBanner.createBanner(this, id);
                // Only the AdMob branch builds a load request here, because that adapter just
                // creates the view. The Facebook and Appnext adapters call load inside
                // createBanner.
                request = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                ((com.google.android.gms.ads.AdView) banner).loadAd(request);
                bannerContainer.addView(banner);
                break;
            case FACEBOOK:
                facebookBanner = new FacebookAdapter();
                facebookBanner.listener = this;
                banner = facebookBanner.createBanner(this, id);
                bannerContainer.addView(banner);
                break;
            case STARTAPP:
                startAppBanner = new StartAppAdapter();
                startAppBanner.listener = this;
                banner = startAppBanner.createBanner(this, id);
                bannerContainer.addView(banner);
                break;
            case APPNEXT:
                appnextBanner = new AppnextAdapter();
                appnextBanner.listener = this;
                banner = appnextBanner.createBanner(this, id);
                bannerContainer.addView(banner);
                break;
        }
    }

    @Override
    public void onInterstitialLoaded(AdUnit unit) {
        unit.setState(AdState.LOADED);
        refreshInterstitial(unit);
        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + unit.getNetwork() + " - " + unit.getState().getLabel());

    }

    @Override
    public void onInterstitialFailed(AdUnit unit) {
        // A FAILED unit is skipped by showNextInterstitial and is not reloaded, since
        // refreshInterstitial reloads only SHOWED.
        unit.setState(AdState.FAILED);
        refreshInterstitial(unit);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + unit.getNetwork() + " - " + unit.getState().getLabel());

    }

    @Override
    public void onInterstitialClosed(AdUnit unit) {
        unit.setState(AdState.CLOSED);
        refreshInterstitial(unit);
        Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + unit.getNetwork() + " - " + unit.getState().getLabel());

    }

    @Override
    public void onInterstitialTimeout(AdUnit unit) {
        // Adapters report a timeout when a show is asked for but their ad is not ready. INIT keeps
        // showNextInterstitial from picking the unit, and refreshInterstitial does not reload it.
        unit.setState(AdState.INIT);
        refreshInterstitial(unit);
        Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + unit.getNetwork() + " - " + unit.getState().getLabel());
    }

    @Override
    public void onInterstitialClicked(AdUnit unit) {
        // A click sets OPENED, not SHOWED, so a click alone starts no reload.
        unit.setState(AdState.OPENED);
        refreshInterstitial(unit);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + unit.getNetwork() + " - " + unit.getState().getLabel());
    }

    /**
     * Each call builds a new adapter for the unit's network and overwrites that network's slot. An
     * unknown network maps to DUMMY, so nothing loads and the unit's state is left as it was.
     */
    protected void loadInterstitial(AdUnit unit) {
        AdNetwork adNetwork;
        try {
            adNetwork = AdNetwork.valueOf(unit.getNetwork());
        } catch (IllegalArgumentException ex) {
            adNetwork = AdNetwork.DUMMY;
        }
        Log.d("LOADING INTERSTITIAL", "Loading " + unit.getNetwork() + " - " + unit.getState().getLabel());
        switch (adNetwork) {
            case ADMOB:
                admobInterstitial = new AdMobAdapter();
                admobInterstitial.listener = this;
                admobInterstitial.loadInterstitial(this, unit);
                break;
            case FACEBOOK:
                facebookInterstitial = new FacebookAdapter();
                facebookInterstitial.listener = this;
                facebookInterstitial.loadInterstitial(this, unit);
                break;
            case STARTAPP:
                startAppInterstitial = new StartAppAdapter();
                startAppInterstitial.listener = this;
                startAppInterstitial.loadInterstitial(this, unit);
                break;
            case APPNEXT:
                appnextInterstitial = new AppnextAdapter();
                appnextInterstitial.listener = this;
                appnextInterstitial.loadInterstitial(this, unit);
                break;
        }
    }

    // shows the first loaded interstitial in order and returns it, or null when none is shown
    protected AdUnit showNextInterstitial() {
        AdUnit shown = null;
        for (AdUnit unit : interstitialOrder) {
            // Example: with states [FAILED, LOADED, LOADED], the second unit is shown and
            // returned. The third waits for a later call.
            if (unit.getState().equals(AdState.LOADED)) {
                switch (AdNetwork.valueOf(unit.getNetwork())) {
                    case ADMOB:
                        // The adapter may find its ad not ready and report a timeout, which resets
                        // the unit to INIT. The unit is still returned here.
                        admobInterstitial.showInterstitial(unit);
                        break;
                    case FACEBOOK:
                        facebookInterstitial.showInterstitial(unit);
                        break;
                    case STARTAPP:
                        startAppInterstitial.showInterstitial(unit);
                        break;
                    case APPNEXT:
                        appnextInterstitial.showInterstitial(unit);
                        break;
                    default:
                        // A LOADED unit whose network has no show branch ends the search, and null
                        // is returned.
                        return null;
                }
                shown = unit;
                break;
            }
        }
        return shown;
    }


    // after the first banner failure, the configured banner is loaded once instead
    @Override
    public void onBannerFailed() {
        // Every adapter's banner failure calls this. bannerPending is cleared either way, so a
        // failure of the fallback banner itself loads no other.
        if (bannerPending) {
            loadBanner(config.getBannerNetwork(), config.getBannerId());
        }
        bannerPending = false;
    }

}
