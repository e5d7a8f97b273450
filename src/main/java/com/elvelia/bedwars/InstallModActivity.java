/*
 * Last screen of the flow: it shows local install instructions and a button that launches an
 * external game app by its package name, with an interstitial shown first when one is available. A
 * click stores LAUNCH_MCPE in the shared requestedAction field; the launch then happens at once if
 * no ad is shown, or in onInterstitialClosed after the ad closes. On creation the screen also
 * initialises the StartApp SDK, may show a dialog controlled by a stored preference flag, and
 * loads a banner.
 */
package com.elvelia.bedwars;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.b.d;
import com.elvelia.bedwars.model.AdUnit;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class InstallModActivity extends InterstitialActivity {

    private static final Integer screenIndex = 3;
    private Button goToMinecraftButton;

    //launch Minecraft if it was requested
    private void launchMinecraftIfRequested() {
        if (requestedAction.equalsIgnoreCase("LAUNCH_MCPE")) {
            launchMinecraft();
        }
    }

    private void launchMinecraft() {
        try {
            PackageManager pm = getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and that case shows the not-found toast instead.
            Intent launchMC = pm.getLaunchIntentForPackage("com.mojang.minecraftpe");
            if (launchMC != null) {
                startActivity(launchMC);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any other launch failure is only logged, and the user stays on this screen.
            Log.e("INSTALLMOD", ex.getMessage());
        }
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        super.onInterstitialClosed(adUnit);
        // The closed unit is passed back to loadInterstitial before the launch check runs.
        loadInterstitial(adUnit);
        //launch Minecraft if requested
        launchMinecraftIfRequested();
    }


    protected void showRatingDialog() {
        // The preferences file is named after the app_name string. rateKey comes from the base
        // class and defaults to true, so the dialog is offered until the callback below clears it.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        boolean showRating = prefs.getBoolean(rateKey, true);
        if (showRating) {
            try {
                // The builder gets the package name, app name, contact email, five theme colours,
                // a boolean flag and the launcher icon. The listener below is attached, and the
                // result is shown through the fragment manager with the tag plain-dialog.
                new d.a(this.getPackageName(), getString(R.string.app_name))
                        .a(getString(R.string.email_contact))
                        .a(getResources().getColor(R.color.colorPrimaryDark))
                        .b(getResources().getColor(R.color.white))
                        .c(getResources().getColor(R.color.black))
                        .e(getResources().getColor(R.color.colorPrimaryDark))
                        .f(getResources().getColor(R.color.colorPrimary))
                        .a(true)
                        .d(R.drawable.ic_launcher)
                        .a(new com.a.b.c() {
                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel dest, int flags) {

                            }

                            @Override
                            public void a(com.a.b.c.a event, float ratingAmount) {

                                // Only the HIGH_RATING_WENT_TO_GOOGLE_PLAY event stores false
                                // under rateKey, so later visits skip the dialog; any other event
                                // leaves the flag true and the dialog appears again next time.
                                if (event.equals(com.a.b.c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                                    editor.putBoolean(rateKey, false);
                                    editor.apply();
                                }
                            }
                        })
                        .a().show(getFragmentManager(), "plain-dialog");
            } catch (Exception e) {
                // An error while building or showing the dialog is logged and onCreate carries on
                // to the banner.
                Log.e("BASE_ACTIVITY", e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        //let StartApp handle the back press
        StartAppAd.b(this);
        // The superclass back handling runs only after the StartApp call.
        super.onBackPressed();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // The base class gets the saved state, the layout and screen index 3 before
        // setContentView; super.onCreate is not called here, hence the lint suppression.
        super.setupActivity(savedInstanceState, R.layout.installing_activity, screenIndex);
        setContentView(R.layout.installing_activity);

        // StartApp is initialised with the startapp string resource before any ad work on this
        // screen.
        StartAppSDK.init(this, getString(R.string.startapp), true);
        StartAppAd.r();

        //setup custom font
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        //Load description
        WebView web = findViewById(R.id.wbdesc);
        web.loadUrl("file:///android_asset/installing.html");

        goToMinecraftButton = findViewById(R.id.btnGoToMinecraft);
        goToMinecraftButton.setTypeface(tf);

        goToMinecraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before showNextInterstitial, because onInterstitialClosed
                // checks it before launching.
                requestedAction = "LAUNCH_MCPE";
                //show interstitial if any available
                AdUnit interstitialToShow = showNextInterstitial();

                //if no interstitial to show, launch Minecraft
                if (interstitialToShow == null)
                    launchMinecraftIfRequested();
            }
        });

        // This runs on every creation; whether anything appears depends on the stored rateKey
        // flag.
        showRatingDialog();


        bannerContainer = findViewById(R.id.ad);
        if (bannerContainer != null) {
            try {
                // A banner failure is only logged, so the instructions and button still work.
                loadBanner(config.getBannerNetwork(), config.getBannerId());
            } catch (Exception ex) {
                Log.e("INSTALLING_ACTIVITY", "ERROR SHOWING BANNER: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
