/*
 * First content screen after the splash: it shows a local HTML description and a Next button that
 * leads to the find-mod screen, with an interstitial shown before that step when one is available.
 * A click stores next_activity in the shared requestedAction field. Navigation then happens right
 * away if no ad is shown, or in onInterstitialClosed once the ad is dismissed. Creation also
 * initialises the StartApp SDK and loads a banner.
 */
package com.elvelia.bedwars;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvelia.bedwars.model.AdUnit;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainScreenActivity extends InterstitialActivity {

    private static final Integer screenIndex = 1;

    //if an interstitial requested next activity, let's open it
    private void openFindModIfRequested() {
        if (requestedAction.equalsIgnoreCase("next_activity")) {
            openFindModScreen();
        }
    }

    //open find modscreen
    private void openFindModScreen() {
        Intent findMod = new Intent(this, FindModActivity.class);
        startActivity(findMod);
    }


    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        super.onInterstitialClosed(adUnit);
        // The closed unit is passed back to loadInterstitial before the navigation check runs.
        loadInterstitial(adUnit);
        //open find mod activity if requested
        openFindModIfRequested();
    }

    //let StartApp handle the back press
    @Override
    public void onBackPressed() {
        StartAppAd.b(this);
        super.onBackPressed();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // The base class gets the saved state, the layout and screen index 1 before
        // setContentView; super.onCreate is not called here, hence the lint suppression.
        super.setupActivity(savedInstanceState, R.layout.maining_activity, screenIndex);
        setContentView(R.layout.maining_activity);

        // StartApp is initialised with the startapp string resource before the banner and
        // interstitials are used.
        StartAppSDK.init(this, getString(R.string.startapp), true);
        StartAppAd.r();

        //setup custom font
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        //Load description
        WebView web = findViewById(R.id.wbdesc);
        web.loadUrl("file:///android_asset/main.html");

        Button buttonNext = findViewById(R.id.btnNext);
        buttonNext.setTypeface(tf);
        bannerContainer = findViewById(R.id.ad);
        if (bannerContainer != null) {
            try {
                // A banner failure is only logged, so the description and Next button still work.
                loadBanner(config.getBannerNetwork(), config.getBannerId());
            } catch (Exception ex) {
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before showNextInterstitial, because onInterstitialClosed reads
                // it to decide whether to open the next screen.
                requestedAction = "next_activity";
                //show interstitial if any available
                AdUnit interstitialToShow = showNextInterstitial();

                //if no interstitial to show, open next screen
                if (interstitialToShow == null)
                    openFindModIfRequested();
            }
        });
    }
}
