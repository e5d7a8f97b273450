/*
 * Drives the three guide screens under Robolectric: each test stores a config JSON under
 * "app_preferences", builds a screen, then checks its guide page, banner, interstitial unit states
 * and which activity its buttons start. Interstitial progress is read from log lines such as
 * "INTERSTITIAL LOADED ADMOB", and waits go through Helpers' run and runUntil, which sleep and
 * advance the paused main looper together. Tests in one method share the application's
 * preferences, so a later open sees what an earlier one stored.
 */
package com.elvelia.bedwars;

import static android.os.Looper.getMainLooper;
import static com.elvelia.bedwars.Helpers.logged;
import static com.elvelia.bedwars.Helpers.nextStarted;
import static com.elvelia.bedwars.Helpers.run;
import static com.elvelia.bedwars.Helpers.runUntil;
import static com.elvelia.bedwars.Helpers.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.elvelia.bedwars.model.AdState;
import com.elvelia.bedwars.model.AdUnit;
import com.elvelia.bedwars.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    /**
     * Four units, one per network; the orders at indices 1 to 3 start with units 1, 2 and 4, so
     * the main, find-mod and install screens are expected to show ADMOB, FACEBOOK and APPNEXT
     * interstitials.
     */
    private static final String CONFIG = "{\"interstitials\": ["
            + "{\"id\": 1, \"network\": \"ADMOB\", \"unitId\": \"a\"}, {\"id\": 2, \"network\": \"FACEBOOK\", \"unitId\": \"f\"},"
            + "{\"id\": 3, \"network\": \"STARTAPP\", \"unitId\": \"s\"}, {\"id\": 4, \"network\": \"APPNEXT\", \"unitId\": \"n\"}], "
            + "\"interstitialOrders\": [[1], [1, 2, 3, 4], [2], [4]], \"bannerNetwork\": \"FACEBOOK\", \"bannerId\": \"b\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null config saves nothing, so the screen reads whatever an earlier open in the same test
     * stored, or nothing at all.
     */
    private <T extends InterstitialActivity> T open(Class<T> screen, String config) {
        if (config != null) {
            AppPreferences.save(app, "app_preferences", config);
        }
        // setup drives the activity through create, start and resume, so the screen has read its
        // config and begun loading ads before this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void assertGuide(InterstitialActivity screen, String page, int buttonId) {
        WebView guide = screen.findViewById(R.id.wbdesc);
        // The guide is checked by the last URL the WebView loaded from the app's assets.
        assertEquals("file:///android_asset/" + page, shadowOf(guide).getLastLoadedUrl());
        assertEquals(Typeface.createFromAsset(screen.getAssets(), "fonts/font.ttf"),
                ((Button) screen.findViewById(buttonId)).getTypeface());
    }

    /** Presses the button once the screen's first unit has loaded, and gives the screen it opens. */
    private static Intent pressAfterLoad(InterstitialActivity screen, int buttonId, String network) throws Exception {
        // runUntil allows up to ten seconds for the load; the assert fails the test if the line
        // never appears.
        assertTrue(runUntil(() -> logged("INTERSTITIAL LOADED " + network)));
        screen.findViewById(buttonId).performClick();
        Intent next = nextStarted();
        // Checked only after the next screen has started, so the close must already have been
        // logged by then.
        assertTrue(logged("INTERSTITIAL CLOSED " + network));
        return next;
    }

    @Test
    public void mainScreenShowsItsGuideAndAnInterstitialBeforeFindMod() throws Exception {
        MainScreenActivity main = open(MainScreenActivity.class, CONFIG);
        assertGuide(main, "main.html", R.id.btnNext);
        assertEquals(FindModActivity.class.getName(), screen(pressAfterLoad(main, R.id.btnNext, "ADMOB")));
    }

    @Test
    public void withoutAStoredConfigNextOpensFindModAtOnce() {
        // Nothing is stored in this test, and the next activity is read without running the
        // looper, so the click must start FindModActivity synchronously.
        MainScreenActivity main = open(MainScreenActivity.class, null);
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(FindModActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void findModScreenShowsItsGuideAndAnInterstitialBeforeInstall() throws Exception {
        FindModActivity find = open(FindModActivity.class, CONFIG);
        assertGuide(find, "finding.html", R.id.btnNext);
        assertEquals(InstallModActivity.class.getName(), screen(pressAfterLoad(find, R.id.btnNext, "FACEBOOK")));
    }

    @Test
    public void minecraftButtonShowsAnInterstitialThenLaunchesTheGameOrSaysItIsMissing() throws Exception {
        InstallModActivity install = open(InstallModActivity.class, CONFIG);
        assertGuide(install, "installing.html", R.id.btnGoToMinecraft);
        assertTrue(runUntil(() -> logged("INTERSTITIAL LOADED APPNEXT")));
        install.findViewById(R.id.btnGoToMinecraft).performClick();
        // The game has no launcher entry yet, so pressing the button is expected to end in the
        // not-found toast rather than a started activity.
        assertTrue(runUntil(() -> app.getString(R.string.mcpe_not_found).equals(ShadowToast.getTextOfLatestToast())));

        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.mojang.minecraftpe";
        game.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        // The launcher intent for the game's package is registered so that the package manager can
        // resolve a launch intent for it, naming MainActivity as the activity to start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.activityInfo.packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, game);
        Intent launch = pressAfterLoad(install, R.id.btnGoToMinecraft, "APPNEXT");
        assertEquals(game.activityInfo.name, screen(launch));
    }

    private static DialogFragment ratingDialog(InstallModActivity install) {
        // Null when the screen added no fragment under this tag.
        return (DialogFragment) install.getFragmentManager().findFragmentByTag("plain-dialog");
    }

    private void rate(int stars) {
        InstallModActivity install = open(InstallModActivity.class, CONFIG);
        // Each call builds a fresh install screen, which shows the dialog while no high rating has
        // been recorded; the dialog's body holds the question at child 0 and the RatingBar at
        // child 1.
        AlertDialog dialog = (AlertDialog) ratingDialog(install).getDialog();
        ((RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the caller looks at started
        // activities.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void ratingDialogComesBackUntilAHighRatingWentToGooglePlay() {
        // Two stars is under the four-star threshold, so a feedback chooser starts and the dialog
        // must appear again on the next open.
        rate(2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        rate(5);
        // Five stars opens the market page for the app's own package; after that, a newly opened
        // install screen adds no rating dialog.
        assertEquals("market://details?id=com.elvelia.bedwars", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(ratingDialog(open(InstallModActivity.class, CONFIG)));
    }

    @Test
    public void eachGuideScreenShowsTheConfiguredBannerAndRetriesAFailedOneOnce() throws Exception {
        // Each pair is a banner network and the view class its banner is expected to add to
        // R.id.ad.
        String[][] banners = {{"ADMOB", "com.google.android.gms.ads.AdView"}, {"FACEBOOK", "com.facebook.ads.AdView"},
                {"STARTAPP", "com.startapp.android.publish.ads.banner.Banner"}, {"APPNEXT", "com.appnext.banners.BannerView"}};
        Class<?>[] screens = {MainScreenActivity.class, FindModActivity.class, InstallModActivity.class};
        for (int i = 0; i < banners.length; i++) {
            String config = "{\"bannerNetwork\": \"" + banners[i][0] + "\", \"bannerId\": \"b\"}";
            // i % 3 cycles through the screens, so the fourth network, APPNEXT, goes back to the
            // main screen.
            ViewGroup ad = open(screens[i % 3].asSubclass(InterstitialActivity.class), config).findViewById(R.id.ad);
            run(100);
            assertEquals(banners[i][0], 1, ad.getChildCount());
            assertEquals(banners[i][1], ad.getChildAt(0).getClass().getName());

            // An empty bannerId makes the banner fail; after 300 ms exactly two views are
            // expected, one for the failed banner and one for its single retry.
            ad = open(MainScreenActivity.class, "{\"bannerNetwork\": \"" + banners[i][0] + "\", \"bannerId\": \"\"}")
                    .findViewById(R.id.ad);
            run(300);
            assertEquals(banners[i][0], 2, ad.getChildCount());
        }
    }

    @Test
    public void unknownNetworksLoadNothingEmptyUnitsFailAndAnOrderPastTheConfiguredOnesFallsBackToTheFirst() throws Exception {
        // Unit 1 names an unknown network and stays INIT, unit 2 loads, and unit 3 has an empty
        // unitId and fails; only order 0 exists, so the main screen falls back to it, and the
        // unknown banner network adds no view.
        MainScreenActivity main = open(MainScreenActivity.class, "{\"interstitials\": [{\"id\": 1, \"network\": \"OTHER\", "
                + "\"unitId\": \"o\"}, {\"id\": 2, \"network\": \"ADMOB\", \"unitId\": \"a\"}, {\"id\": 3, \"network\": \"APPNEXT\", "
                + "\"unitId\": \"\"}], \"interstitialOrders\": [[1, 2, 3]], "
                + "\"bannerNetwork\": \"OTHER\", \"bannerId\": \"b\"}");
        run(300);
        List<AdUnit> units = main.config.getInterstitials();
        assertEquals(AdState.INIT, units.get(0).getState());
        assertEquals(AdState.LOADED, units.get(1).getState());
        assertEquals(AdState.FAILED, units.get(2).getState());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad)).getChildCount());
    }

    @Test
    public void interstitialsOfEachNetworkGoThroughTheirStates() throws Exception {
        MainScreenActivity main = open(MainScreenActivity.class, CONFIG);
        run(300);
        List<AdUnit> units = main.config.getInterstitials();
        for (int i = 0; i < 4; i++) {
            assertEquals(AdState.LOADED, units.get(i).getState());
        }

        // The click shows unit 0 through the screen's own path; the other three are shown directly
        // through their adapters.
        main.findViewById(R.id.btnNext).performClick();
        main.facebookInterstitial.showInterstitial(units.get(1));
        main.startAppInterstitial.showInterstitial(units.get(2));
        main.appnextInterstitial.showInterstitial(units.get(3));
        // shown already, so no longer loaded: the unit goes back to INIT
        main.facebookInterstitial.showInterstitial(units.get(1));
        assertEquals(AdState.INIT, units.get(1).getState());
        // Lets the posted showed and closed events run; each unit is expected back at LOADED
        // afterwards, including unit 1, which the second show had reset to INIT.
        run(300);
        for (int i = 0; i < 4; i++) {
            String network = units.get(i).getNetwork();
            assertTrue(logged("INTERSTITIAL SHOWED " + network) && logged("INTERSTITIAL CLOSED " + network));
            assertEquals(AdState.LOADED, units.get(i).getState());
        }
        main.onInterstitialClicked(units.get(0));
        assertEquals(AdState.OPENED, units.get(0).getState());

        // Back on the main screen is expected to finish it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
