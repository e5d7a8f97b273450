/*
 * Second screen of the flow: it shows a local HTML description and a Next button that opens the
 * install screen, with an interstitial shown before that step when one is available. A click
 * stores next_activity in the shared requestedAction field and asks for an ad. The install screen
 * opens at once if no ad is shown; otherwise onInterstitialClosed opens it after the ad is
 * dismissed.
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

public class FindModActivity extends InterstitialActivity {

    private static final Integer screenIndex = 2;

    //if an interstitial was requested to show next activity
    private void openNextScreenIfRequested() {
        if (requestedAction.equalsIgnoreCase("next_activity")) {
            openInstallScreen();
        }
    }

    //launch the installation instructions screen
    private void openInstallScreen() {
        Intent install = new Intent(this, InstallModActivity.class);
        startActivity(install);
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        super.onInterstitialClosed(adUnit);
        // After the base handling, the closed unit goes back to loadInterstitial before any
        // navigation happens.
        loadInterstitial(adUnit);

        //open install activity if requested
        openNextScreenIfRequested();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {

        // The base class gets the saved state, the layout and screen index 2 before setContentView
        // runs; super.onCreate is not called here, which is why the lint check is suppressed.
        super.setupActivity(savedInstanceState, R.layout.finding_activity, screenIndex);
        setContentView(R.layout.finding_activity);

        //setup custom font
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        //Load description
        WebView web = findViewById(R.id.wbdesc);
        web.loadUrl("file:///android_asset/finding.html");

        Button buttonNext = findViewById(R.id.btnNext);
        buttonNext.setTypeface(tf);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before showNextInterstitial, because onInterstitialClosed reads
                // it to decide whether to navigate.
                requestedAction = "next_activity";

                //show interstitial if any available
                AdUnit interstitialToShow = showNextInterstitial();

                //if no interstitial to show, open next screen
                if (interstitialToShow == null)
                    openNextScreenIfRequested();
            }
        });


        bannerContainer = findViewById(R.id.ad);
        if (bannerContainer != null) {
            try {
                // A banner failure is only logged, so the screen still works without a banner.
                loadBanner(config.getBannerNetwork(), config.getBannerId());
            } catch (Exception ex) {
                Log.e("MAIN_ACTIVITY", "ERROR SHOWING BANNER: " + ex.getMessage());
                ex.printStackTrace();
            }
        }


    }
}
