/*
 * Splash screen that downloads the ad configuration, shows the first interstitial that loads for
 * screen index 0, then opens the next screen. ConfigTask fetches and parses the config off the
 * main thread, stores it in config, may show a cross-promotion panel, and then calls onAdsReady.
 * onAdsReady queues the units of the chosen order and starts loading each one. Adapter callbacks
 * update each unit's state in interstitialQueue, and the first load starts a WaitTask whose delay
 * ends in showInterstitial. The next screen opens when the ad closes or nothing is loaded; when a
 * cross-promotion package is set, the panel's close button does this instead.
 */
package com.elvelia.bedwars;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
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
import com.elvelia.bedwars.model.InterstitialListener;
import com.elvelia.bedwars.utils.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class SplashScreenActivity extends AppCompatActivity implements AdListener2, InterstitialListener {

    private static final Integer screenIndex = 0; //interstitial order used on the splash screen
    private static final Integer splashDelayMs = 2000;//Delay the splash screen to show interstitial image

    //Config
    private AdConfig config;

    //Ad providers
    private AdProvider adMobProvider, startAppProvider, facebookProvider, appNextProvider;

    //List of interstitials to be processed and listened
    private List<AdUnit> interstitialQueue;

    //Map of interstitials by their ID to query specific interstitial faster
    private Map<Integer, AdUnit> interstitialsById;

    //Views
    private RelativeLayout loadingLayout;
    private TextView titleText;
    private ImageView logoImage;

    public AdListener2 adLoadListener = null;

    public InterstitialListener interstitialListener = null;

    private boolean firstLoadPending = true; // when first ad loads, it starts the counting for forcing a max delay in splash screen
    private Button retryButton;

    //init interstitial unit providers according to the defined order
    private void loadInterstitialOrder(int order) {

        // Both collections are rebuilt on every call, so any earlier queue and its unit states are
        // dropped.
        interstitialsById = new HashMap<>();
        interstitialQueue = new ArrayList<>();

        //Load interstitials and key them by id
        for (AdUnit unit : config.getInterstitials()) {
            interstitialsById.put(unit.getId(), unit);
        }

        try {
            // An index past the end falls back to order 0: with two orders defined, an index of 5
            // uses order 0.
            if (order >= config.getInterstitialOrders().length) {
                order = 0;
            }
            //Load units in the right order
            for (int unitId : config.getInterstitialOrders()[order]) {
                // An id missing from the interstitial list is skipped.
                if (interstitialsById.containsKey(unitId)) {
                    // Example: order [3, 1] with only unit 1 defined gives a queue holding just
                    // unit 1. The order's sequence is kept, and it later sets show priority.
                    interstitialQueue.add(interstitialsById.get(unitId));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // An empty order array makes index 0 throw here, so the splash moves on at once; the
            // queue stays empty.
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
            goToNextScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //update an interstitial after listener callback methods
    private void updateInterstitial(AdUnit adUnit) {
        // The unit must already be in the queue: indexOf matches with equals, and a missing unit
        // gives -1, which set rejects with an exception.
        int i = interstitialQueue.indexOf(adUnit);
        interstitialQueue.set(i, adUnit);
    }

    //start the next screen
    private void goToNextScreen() {
        // A null config falls back to the main screen; skipToInstall equal to Y, in any letter
        // case, opens the install screen instead. Either way finish() removes the splash from the
        // back stack.
        if (config != null && config.getSkipToInstall().equalsIgnoreCase("Y")) {
            Intent intent = new Intent(getApplicationContext(), InstallModActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainScreenActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onInterstitialShowed(AdUnit adUnit) {
        // SHOWED is not LOADED, so a later showInterstitial pass will not pick this unit again.
        adUnit.setState(AdState.SHOWED);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    @Override
    public void onInterstitialLoaded(AdUnit adUnit) {
        adUnit.setState(AdState.LOADED);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());

        // Only the first successful load starts the delay. Units that load later just become
        // LOADED and can still be chosen if they finish before the delay ends.
        if (firstLoadPending) {
            firstLoadPending = false; //Wait only for first load
            //Start counting the splash delay
            new WaitTask().execute(splashDelayMs);
        }
    }

    @Override
    public void onInterstitialFailed(AdUnit adUnit) {
        adUnit.setState(AdState.FAILED);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
        goOnIfAllFailed();
    }

    // Once every unit has failed, or none is queued, no WaitTask will start, so the splash goes on
    // now, unless the cross promotion's close is to do it.
    private void goOnIfAllFailed() {
        // Example: states [FAILED, INIT] leave allFailed false, so a timed-out unit keeps the
        // splash waiting for other callbacks.
        boolean allFailed = true;
        for (AdUnit unit : interstitialQueue) {
            allFailed = allFailed && unit.getState().equals(AdState.FAILED);
        }
        if (allFailed && config.getCrossPromotionPackage().length() == 0) {
            showInterstitial();
        }
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        adUnit.setState(AdState.CLOSED);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());

        // With a cross-promotion package set, closing the ad does not advance the splash; the
        // panel's close button does that.
        if (config.getCrossPromotionPackage().length() == 0) {
            goToNextScreen();
        }
    }

    @Override
    public void onInterstitialTimeout(AdUnit adUnit) {
        // Returning to INIT means showInterstitial will not pick this unit and goOnIfAllFailed
        // will not count it as failed.
        adUnit.setState(AdState.INIT);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    @Override
    public void onInterstitialClicked(AdUnit adUnit) {
        adUnit.setState(AdState.OPENED);
        updateInterstitial(adUnit);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    //load interstitial ad
    protected void loadAd(AdUnit unit) {
        AdNetwork adNetwork;
        try {
            // valueOf needs the exact enum constant name. Any other network string becomes DUMMY,
            // nothing is loaded, and that unit gets no callbacks from this activity.
            adNetwork = AdNetwork.valueOf(unit.getNetwork());
        } catch (IllegalArgumentException ex) {
            adNetwork = AdNetwork.DUMMY;
        }
        Log.d("SPLASH_ACTIVITY", "Loading " + unit.getNetwork() + " - " + unit.getState().getLabel());
        switch (adNetwork) {
            case ADMOB: {
                // Every call creates a new adapter and overwrites the field, so with two units on
                // one network showInterstitial uses the adapter made for the later unit.
                adMobProvider = new AdMobAdapter();
                adMobProvider.listener = this; //Set this activity as the listener
                adMobProvider.loadInterstitial(this, unit);
                break;
            }
            case STARTAPP: {
                startAppProvider = new StartAppAdapter();
                startAppProvider.listener = this; //Set this activity as the listener
                startAppProvider.loadInterstitial(this, unit);
                break;
            }
            case FACEBOOK: {
                facebookProvider = new FacebookAdapter();
                facebookProvider.listener = this; //Set this activity as the listener
                facebookProvider.loadInterstitial(this, unit);
                break;
            }
            case APPNEXT: {
                appNextProvider = new AppnextAdapter();
                appNextProvider.listener = this; //Set this activity as the listener
                appNextProvider.loadInterstitial(this, unit);
                break;
            }
            case DUMMY:
            default:
                break;
        }
    }


    /***
     * Called once the config has been fetched. Starts loading the interstitials in order
     */
    @Override
    public void onAdsReady() {

        // Without a config (a failed fetch) there is nothing to load.
        if (config == null) {
            // goToNextScreen sees the null config and opens the main screen.
            goToNextScreen();
            return;
        }

        // The queue is built before any load starts, so updateInterstitial in the callbacks can
        // find each unit.
        loadInterstitialOrder(screenIndex);

        for (AdUnit unit : interstitialQueue) {
            loadAd(unit);
        }
        // With nothing queued no callback comes to check this.
        goOnIfAllFailed();
    }

    @Override
    public void onBannerFailed() {
        //do nothing
    }

    protected void showInterstitial() {

        // The splash may have gone on already, through the cross promotion's close or the back
        // press.
        if (isFinishing()) {
            return;
        }
        Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");
        // Queue order sets priority: with states [FAILED, LOADED, LOADED], the second unit is
        // shown and the loop returns.
        for (AdUnit unit : interstitialQueue) {
            //show the first loaded ad
            if (unit.getState().equals(AdState.LOADED)) {
                AdNetwork adNetwork = AdNetwork.valueOf(unit.getNetwork());
                switch (adNetwork) {
                    case ADMOB: {
                        adMobProvider.showInterstitial(unit);
                        break;
                    }
                    case STARTAPP: {
                        startAppProvider.showInterstitial(unit);
                        break;
                    }
                    case FACEBOOK: {
                        facebookProvider.showInterstitial(unit);
                        break;
                    }
                    case APPNEXT: {
                        appNextProvider.showInterstitial(unit);
                        break;
                    }
                    default:
                        break;
                }

                // After a show, navigation is left to onInterstitialClosed.
                return;
            }
        }

        // Reached when nothing loaded, so the user is never stuck on the splash.
        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        goToNextScreen();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);

        //Save all listeners here, in one place
        adLoadListener = this;
        interstitialListener = this;

        retryButton = findViewById(R.id.buttonRetryConnection);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        titleText = findViewById(R.id.titleSplashTextView);
        logoImage = findViewById(R.id.imageViewLogo);
        try {
            // The config fetch starts only when a network connection is reported; otherwise a
            // retry button appears and the splash waits.
            if (AppPreferences.isNetworkAvailable(this)) {
                //start a config downloader task to fetch the config file from
                ConfigTask configTask = new ConfigTask();
                configTask.activity = this; //pass the listener to the asyncTask
                configTask.execute(this.getString(R.string.server_url));
            } else {
                Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked again on each tap, and the button is hidden once
                        // a fetch has started.
                        if (AppPreferences.isNetworkAvailable(SplashScreenActivity.this)) {
                            retryButton.setVisibility(View.INVISIBLE);
                            ConfigTask configTask = new ConfigTask();
                            configTask.activity = SplashScreenActivity.this;
                            configTask.execute(getString(R.string.server_url));
                        } else {
                            Toast.makeText(SplashScreenActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any error during setup goes straight to the main screen without fetching a config.
            Intent intent = new Intent(getApplicationContext(), MainScreenActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //Fetch configuration parameters in background from the given url
    class ConfigTask extends AsyncTask<String, Void, AdConfig> {

        //Listener notified once the config has been applied
        private InterstitialListener activity;

        //The main job you want the task to do in background thread.
        @Override
        protected AdConfig doInBackground(String... params) {
            // This runs on a background thread; a null result means the fetch or the parse failed.
            return fetchConfig(params);
        }

        protected AdConfig fetchConfig(String... params) {
            try {
                final String url = params[0];
                // The response is read as plain text with a 10 s timeout, whatever its content
                // type. The JSON is taken from between #JSON# markers: 'abc #JSON#{...}#JSON# xyz'
                // splits into three pieces, and piece 1 is '{...}'. Text with no marker has no
                // piece 1, so it ends in the catch.
                String configJson = Jsoup
                        .connect(url)
                        .userAgent("Google Chrome")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text().split("#JSON#")[1];
                Type configType = new TypeToken<AdConfig>() {
                }.getType();

                Gson gson = new Gson();
                // The parsed config is also stored in the activity field, which onAdsReady and the
                // ad callbacks read.
                config = gson.fromJson(configJson, configType);
                return config;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(AdConfig result) {
            // onPostExecute runs on the main thread, so applyConfig can change views.
            applyConfig(result);
        }

        protected void applyConfig(final AdConfig result) {
            super.onPostExecute(result);
            //Save preferences
            try {
                Gson gson = new Gson();
                // The result is saved as JSON under app_preferences; a failure here is printed and
                // does not stop the flow.
                AppPreferences.save(SplashScreenActivity.this, "app_preferences", gson.toJson(result));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loading layout is shown whether or not a config arrived.
            loadingLayout.setVisibility(View.VISIBLE);
            // A null config skips the promo; onAdsReady then opens the next screen.
            if (result != null && result.getCrossPromotionPackage().length() > 0) {
                // The promo panel takes over the screen: the title and logo are hidden while the
                // image and its buttons are shown.
                titleText.setVisibility(View.INVISIBLE);
                logoImage.setVisibility(View.INVISIBLE);

                final LinearLayout closeFrame = findViewById(R.id.frameClose);
                final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);
                ImageView closeCross = findViewById(R.id.closeCrossPromotion);
                Button buttonCross = findViewById(R.id.buttonCross);
                final ImageView imageCross = findViewById(R.id.imageCross);


                Picasso.with(getApplicationContext()).load(result.getCrossPromotionImage()).into(imageCross);

                buttonCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market: link is tried first. If starting it throws, for example
                            // when no installed app handles that scheme, the same package is
                            // opened as a Play Store web link.
                            Uri uri = Uri.parse("market://details?id=" + result.getCrossPromotionPackage());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + result.getCrossPromotionPackage());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    }
                });

                closeCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the panel resets the image to bg_cross and moves the splash on;
                        // with a promo set, this is the path that leaves the splash.
                        closeFrame.setVisibility(View.GONE);
                        crossFrame.setVisibility(View.GONE);
                        Picasso.with(getApplicationContext()).load(R.drawable.bg_cross).into(imageCross);
                        loadingLayout.setVisibility(View.VISIBLE);
                        goToNextScreen();
                    }
                });
                closeFrame.setVisibility(View.VISIBLE);
                crossFrame.setVisibility(View.VISIBLE);
            }
            // This is reached with or without the promo panel, so ads start loading behind it; for
            // a null config, onAdsReady goes straight to the next screen.
            this.activity.onAdsReady();
        }
    }

    //Starts a async task to wait the expected time
    class WaitTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... temps) {
            return startDelay(temps);
        }

        protected String startDelay(Integer... temps) {

            // The first argument is the delay in milliseconds; the splash passes 2000.
            final int delay = temps[0];

            Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");

            //Wait off the UI thread, then show the interstitial on it
            new Thread(new Runnable() {
                // The task itself returns at once. This separate thread does the sleep, then uses
                // runOnUiThread to run showInterstitial on the main thread.
                public void run() {
                    try {
                        // An interrupted sleep is printed, and showInterstitial still runs, only
                        // earlier.
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showInterstitial();
                        }
                    });
                }
            }).start();
            // null is returned right away; WaitTask overrides no onPostExecute, so this result is
            // not read.
            return null;

        }
    }
}
