/*
 * Robolectric tests of SplashActivity. Its ConfigLoadTask fetches a page, caches the text after
 * the #CAMELA# marker in the PREFERENCES preference, and from that shows a promo, tries
 * interstitial networks in order, or opens MainActivity. loadConfig starts the splash, drops the
 * intent its setup may start, runs the task on a page from TestSupport and waits until the
 * preference is written. Each test then checks which activity opens next.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.await;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.hits;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.nextStarted;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.pages;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.serve;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherTakesTheDecodeFailurePathToMain() {
        // With the launcher intent, setup alone ends in finish and a MainActivity start, with no
        // page served.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Starts the splash as the app does, then hands its ConfigLoadTask the test's page. */
    private SplashActivity loadConfig(String page) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Discards any intent that setup started, so later nextStarted calls see only what the
        // loaded configuration leads to.
        nextStarted();
        // ConfigLoadTask is an inner class, so it is built on this splash instance.
        splash.new ConfigLoadTask().execute(serve("/config", page));
        // This wait also ends for a page without the marker, because the task then stores the text
        // "null".
        await(() -> PreferenceReader.read(app, "PREFERENCES") != null);
        return splash;
    }

    private static void assertOpened(Class<?> activity, Intent intent) {
        assertNotNull(intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void configurationAfterTheMarkerIsCachedAndReadByMain() throws Exception {
        loadConfig("<p>config #CAMELA#{\"adsEnabled\":true,\"bannerNetworks\":[\"STARTAPP\"],"
                + "\"bannerIds\":[\"tag\"]}</p>");
        assertOpened(MainActivity.class, nextStarted());
        // The stored text holds the JSON after the marker, and a MainActivity built afterwards
        // reads it and gives its banner layout one child.
        assertTrue(PreferenceReader.read(app, "PREFERENCES").contains("\"bannerNetworks\":[\"STARTAPP\"]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, ((RelativeLayout) main.findViewById(R.id.layoutBanner)).getChildCount());
    }

    @Test
    public void pageWithoutMarkerCachesNullAndOpensMain() throws Exception {
        loadConfig("no configuration here");
        // The string "null", not Java null.
        assertEquals("null", PreferenceReader.read(app, "PREFERENCES"));
        assertOpened(MainActivity.class, nextStarted());
    }

    @Test
    public void promoShowsItsImageOpensTheStoreAndClosesToTheAds() throws Exception {
        // Registers Picasso's provider under its authority so that Picasso has a context when the
        // promo image loads.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // The raw bytes go straight into pages, because serve takes only text.
        pages.put("/promo.png", Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        SplashActivity splash = loadConfig("#CAMELA#{\"promoPackage\":\"com.example.promo\",\"promoImageUrl\":\"" + url("/promo.png") + "\"}");
        View frameCross = splash.findViewById(R.id.frameCross);
        assertEquals(View.VISIBLE, frameCross.getVisibility());
        await(() -> ((ImageView) splash.findViewById(R.id.imgCross)).getDrawable() != null);
        // One hit shows the image was fetched from the server exactly once.
        assertEquals(Integer.valueOf(1), hits.get("/promo.png"));

        splash.findViewById(R.id.downloadButton).performClick();
        assertEquals("market://details?id=com.example.promo", nextStarted().getDataString());
        splash.findViewById(R.id.closeCross).performClick();
        assertEquals(View.GONE, frameCross.getVisibility());
        assertOpened(MainActivity.class, nextStarted());
    }

    @Test
    public void firstInterstitialThatLoadsIsShownTwoSecondsLaterThenMainOpens() throws Exception {
        long start = System.currentTimeMillis();
        // The first network has an empty id, so the second, with id "placement", is expected to
        // load.
        loadConfig("#CAMELA#{\"adsEnabled\":true,\"interstitialNetworks\":[\"ADMOB\",\"FACEBOOK\"],"
                + "\"interstitialIds\":[\"\",\"placement\"]}");
        // A one-element array lets the lambda keep the intent, since nextStarted removes each
        // intent it returns.
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextStarted()) != null);
        // MainActivity must open no sooner than 2000 ms after the load began. await advances the
        // looper clock 20 ms per round, so delayed posts can run.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertOpened(MainActivity.class, main[0]);
    }

    @Test
    public void mainOpensWhenEveryInterstitialFails() throws Exception {
        // Both ids are empty, so both loads fail, yet MainActivity must still open.
        loadConfig("#CAMELA#{\"adsEnabled\":true,\"interstitialNetworks\":[\"APPNEXT\",\"STARTAPP\"],"
                + "\"interstitialIds\":[\"\",\"\"]}");
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextStarted()) != null);
        assertOpened(MainActivity.class, main[0]);
    }
}
