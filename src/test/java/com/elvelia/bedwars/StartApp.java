package com.elvelia.bedwars;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its host: runs the launcher activity against the config
 * server that server_url names, prints the app's log and each screen that opens, and follows the
 * splash into the guide screen that it starts. Run it with `mvn -q test -Dtest=StartApp`; plain
 * test runs skip it, as its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Streams the app's log to the console as it is written.
        ShadowLog.stream = System.out;
        System.out.println("== Screen open: SplashScreenActivity, fetching " + RuntimeEnvironment.getApplication()
                .getString(R.string.server_url));
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Covers the fetch and the splash's wait; no screen within ten seconds fails the run.
        Intent next = Helpers.nextStarted();
        assertNotNull("the splash opened no screen", next);
        // Built with the splash's intent, so its extras reach the guide screen.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("== Screen open: " + screen.getClass().getSimpleName());
        // Gives the guide screen's startup work half a second.
        Helpers.run(500);
    }
}
