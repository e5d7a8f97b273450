package com.elvelia.bedwars;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: a config server on server_url's port, and waiting on the
 * paused main looper while the app's background tasks run.
 */
class Helpers {

    /** The paths asked of the server that serve started last. */
    static final List<String> requested = new CopyOnWriteArrayList<>();

    /** Serves the page at server_url's port, for every path, until stopped. */
    static HttpServer serve(String page) throws IOException {
        // Cleared per serve, so it lists only this server's requests.
        requested.clear();
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        // Binds server_url's own host and port so the app's fetch reaches it; binding fails while
        // an earlier server holds the port.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // The root context matches every path.
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper for about this long, real and posted time alike. */
    static void run(long millis) throws InterruptedException {
        // The real sleep lets background threads progress while idleFor moves the looper's clock;
        // time goes in 50 ms steps, so run(120) runs 150.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until done holds, for up to ten seconds; tells whether it held. */
    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // 200 tries of 50 ms make the ten seconds.
        for (int tries = 0; tries < 200; tries++) {
            if (done.getAsBoolean()) {
                return true;
            }
            run(50);
        }
        return false;
    }

    /** The next activity that the app starts, waited for up to ten seconds; null if none. */
    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept from the try that
        // found it.
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the screen that an intent opens. */
    static String screen(Intent intent) {
        // Only for explicit intents; an implicit one such as a market link has no component.
        return intent.getComponent().getClassName();
    }

    /** Whether the app has logged a line that holds this text. */
    static boolean logged(String text) {
        // Logs build up over a test, so an earlier line still matches.
        return ShadowLog.getLogs().stream().anyMatch(line -> line.msg.contains(text));
    }
}
