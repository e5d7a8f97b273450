/*
 * Runs SplashScreenActivity against a local HTTP server from Helpers.serve, which answers every
 * path with one page whose config follows a #JSON# marker. The tests check which screen the splash
 * starts next, the interstitial's log lines, the stored config, the offline retry button and the
 * cross-promotion frame. The server is stopped after each test, because every serve binds the same
 * server_url port.
 */
package com.elvelia.bedwars;

import static com.elvelia.bedwars.Helpers.logged;
import static com.elvelia.bedwars.Helpers.nextStarted;
import static com.elvelia.bedwars.Helpers.runUntil;
import static com.elvelia.bedwars.Helpers.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.elvelia.bedwars.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static final String ADMOB_UNIT = "{\"id\": 1, \"network\": \"ADMOB\", \"unitId\": \"unit-1\"}";
    /**
     * The promotion image URL points back at the test server, which answers any path, so fetching
     * it shows up in Helpers.requested.
     */
    private static final String PROMOTION = "#JSON#{\"interstitials\": [" + ADMOB_UNIT + "], "
            + "\"interstitialOrders\": [[1]], \"crossPromotionPackage\": \"com.example.promo\", "
            + "\"crossPromotionImage\": \"http://localhost:8765/promo.png\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The server must be running before setup, since the activity begins fetching as it is
     * created.
     */
    private SplashScreenActivity start(String page) throws Exception {
        server = Helpers.serve(page);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void fetchesTheConfigShowsAnInterstitialThenOpensTheMainScreen() throws Exception {
        // Order 0 belongs to the splash, so its ADMOB unit is shown after a logged 2000 ms wait,
        // and the fetched config is stored with unit-1 in it.
        start("Config #JSON#{\"interstitials\": [" + ADMOB_UNIT + "], \"interstitialOrders\": [[1]]}");

        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
        assertTrue(logged("Waiting for 2000"));
        assertTrue(logged("INTERSTITIAL CLOSED ADMOB"));
        assertTrue(AppPreferences.load(app, "app_preferences").contains("unit-1"));
    }

    @Test
    public void withoutOrdersGoesOnAtOnceToTheInstallScreenWhenSkipped() throws Exception {
        // With no orders there is no wait to log; skipToInstall sends the splash straight to the
        // install screen.
        start("#JSON#{\"skipToInstall\": \"y\"}");

        assertEquals(InstallModActivity.class.getName(), screen(nextStarted()));
        assertFalse(logged("Waiting for"));
    }

    @Test
    public void aPageWithoutConfigOrWithOnlyFailingUnitsOpensTheMainScreen() throws Exception {
        // A page with no marker carries no config, yet the main screen still opens.
        start("Config unavailable");
        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
        // the screen that follows starts on the config stored from the failed fetch
        Robolectric.buildActivity(MainScreenActivity.class).setup();
        // Stopped by hand because the next start binds the same port.
        server.stop(0);

        start("#JSON#{\"interstitials\": [{\"id\": 1, \"network\": \"ADMOB\", \"unitId\": \"\"}], "
                + "\"interstitialOrders\": [[1]]}");
        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
    }

    @Test
    public void offlineToastsAndRetriesOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = start("#JSON#{}");
        View retry = splash.findViewById(R.id.buttonRetryConnection);

        assertEquals(app.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A retry while still offline toasts again and starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        // Once online, a retry hides the button and the fetch proceeds to the main screen.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
    }

    @Test
    public void crossPromotionOpensTheStoreAndItsCloseOpensTheNextScreen() throws Exception {
        SplashScreenActivity splash = start(PROMOTION);
        View crossFrame = splash.findViewById(R.id.frameCrossPromotion);
        assertTrue(runUntil(() -> crossFrame.getVisibility() == View.VISIBLE));
        // While the promotion frame shows, the title and logo are hidden.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.titleSplashTextView).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.imageViewLogo).getVisibility());
        assertTrue(runUntil(() -> Helpers.requested.contains("/promo.png")));

        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals("market://details?id=com.example.promo", nextStarted().getDataString());
        // without a store app, the Play page opens instead
        String playPage = "https://play.google.com/store/apps/details?id=com.example.promo";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(playPage)), browser);
        // checkActivities makes startActivity throw for intents nothing resolves; the market URL
        // is unresolved, so the dialog falls back to the Play page that the registered browser
        // resolves.
        shadowOf(app).checkActivities(true);
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals(playPage, nextStarted().getDataString());

        assertTrue(runUntil(() -> logged("INTERSTITIAL CLOSED ADMOB")));
        // Even after the interstitial closed, no screen opens while the promotion is still up.
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, crossFrame.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
    }

    @Test
    public void closingThePromotionBeforeTheWaitEndsShowsNoInterstitialAfterwards() throws Exception {
        SplashScreenActivity splash = start(PROMOTION);
        assertTrue(runUntil(() -> logged("INTERSTITIAL LOADED ADMOB")));
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(MainScreenActivity.class.getName(), screen(nextStarted()));
        // 2500 ms outlasts the 2000 ms wait, so any interstitial held back for that wait would
        // have logged SHOWED by now.
        Helpers.run(2500);
        assertFalse(logged("INTERSTITIAL SHOWED"));
    }
}
