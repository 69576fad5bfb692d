/*
 * Helpers shared by the tests. A local HTTP server, started by the first url call, answers each
 * path from pages and counts requests in hits. await pumps the main looper while background
 * threads run, shown lays out a RecyclerView to read its rows, and nextStarted pops started
 * activities. All state is static and is never cleared here.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The tests' HTTP server on 127.0.0.1 (a free port) and waits for the app's background work.
 */
class TestSupport {

    /**
     * Keyed by path only; a query string is not part of the key.
     */
    static final Map<String, byte[]> pages = new HashMap<>();
    static final Map<String, Integer> hits = new HashMap<>();
    private static HttpServer server;

    /** Starts the server once; its pages are set anew by each test. */
    static String url(String path) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String requested = exchange.getRequestURI().getPath();
                hits.merge(requested, 1, Integer::sum);
                byte[] body = pages.get(requested);
                // A missing path gets a 404 with length -1, which means no body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body == null ? new byte[0] : body);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves the text at the path and returns its URL. */
    static String serve(String path, String text) throws IOException {
        pages.put(path, text.getBytes(StandardCharsets.UTF_8));
        return url(path);
    }

    /**
     * Runs the main looper, and the clock that delayed messages wait on, until the condition
     * holds, while background threads finish.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms looper time plus 20 ms sleep allow about 5 seconds before failing.
        // The looper always idles at least once, because the condition is checked only after
        // idling.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The names that a list shows, after a layout pass. */
    static List<String> shown(RecyclerView list) {
        // Without a measure and layout the RecyclerView has no child views; 4000 pixels of height
        // lays out every row these tests use. Each row must itself be a TextView.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    static Intent nextStarted() {
        // Removes the intent it returns, and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
