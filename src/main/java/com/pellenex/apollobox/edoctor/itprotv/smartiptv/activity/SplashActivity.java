/*
 * Shows a loading screen, fetches the app configuration from a URL built by decoding one string
 * resource, caches it as JSON under "PREFERENCES" for PlaylistActivity, and then moves on to
 * MainActivity. Control runs from onCreate to ConfigLoadTask, which fetches on a background
 * thread, then to cacheAndShowPromo, which may first show a promo panel, then to showAdConfig and
 * the showAd chain. The first interstitial that loads is shown after splashDelayMs. Closing it,
 * every network failing, a failed fetch or ads being off all end in launchMainActivity. When a
 * tun0 or ppp0 interface is up, only a toast is shown and no config is fetched.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdListener;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdMobAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AppnextAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.FacebookAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.StartAppAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.d.ConfigUrlDecoder;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.AppConfigurationJson;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements AdListener {

    /**
     * Milliseconds between the first interstitial load and its display.
     */
    private static final Integer splashDelayMs = 2000;
    private ConfigUrlDecoder configUrlDecoder;
    private AppConfigurationJson config;
    private AdLoader admobProvider;
    private AdLoader facebookProvider;
    private AdLoader appNextProvider;
    private AdLoader startAppProvider;
    private List<String> adTypes;
    private List<String> adIds;
    /**
     * Position in adTypes and adIds, which are read in step: network k goes with id k.
     */
    private int adIndex = 0;
    /**
     * Makes sure only the first onInterstitialLoaded schedules the delayed display.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are set before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The StartApp SDK is set up and its own splash turned off before the layout is shown.
        StartAppSDK.init(this, getResources().getString(R.string.startapp), true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_loading);
        configUrlDecoder = new ConfigUrlDecoder(getResources().getString(R.string.applovin));
        String configUrl = getResources().getString(R.string.mydestiny);
        try {
            // The decoded text is parsed as a URL, so a bad result throws and the catch below goes
            // straight to MainActivity without a config.
            URL url = new URL(configUrlDecoder.decode(configUrl));

            // When a VPN interface is up, only the toast is shown: nothing is fetched or launched,
            // and the splash screen stays.
            if (isVpnConnected()) {
                Toast.makeText(this, "Error in your internet connection", Toast.LENGTH_LONG).show();
            } else {
                try {
                    ConfigLoadTask configLoadTask = new ConfigLoadTask();
                    // If starting the task throws, MainActivity opens without a config.
                    configLoadTask.execute(url.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    launchMainActivity();
                }
            }
        } catch (Exception urlDecodeException) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

        try {
            MobileAds.initialize(getApplicationContext(), "ADMOB_APP_ID_PLACEHOLDER");
        } catch (Exception ignored) {
        }
    }

    /**
     * Collects the names of all interfaces that are up and reports true if "tun0" or "ppp0" is
     * among them. If enumeration throws, only the names gathered so far are checked; an empty list
     * gives false.
     */
    public static boolean isVpnConnected() {
        List<String> networkList = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    private void launchMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Finishing removes the splash screen, so Back does not return to it.
        finish();
    }

    /**
     * The splash screen shows no banners.
     */
    @Override
    public void onBannerFailed() {
    }

    /**
     * Moves on to the next interstitial network; when the lookup throws
     * IndexOutOfBoundsException, MainActivity is opened.
     */
    @Override
    public void onInterstitialFailed() {
        try {
            adIndex++;
            showAd(adTypes.get(adIndex), adIds.get(adIndex));
        } catch (IndexOutOfBoundsException ex) {
            launchMainActivity();
            ex.printStackTrace();
        }
    }

    @Override
    public void onInterstitialLoaded() {
        // Delays the first load's display by splashDelayMs through SplashDelayTask; later load
        // callbacks do nothing.
        if (firstLoad) {
            firstLoad = false;
            SplashDelayTask delayTask = new SplashDelayTask();
            delayTask.execute(splashDelayMs);
        }
    }

    @Override
    public void onInterstitialClosed() {
        launchMainActivity();
    }

    /**
     * Method that loads advertisement from configuration.
     *
     * @param config Configuration in JSON format.
     */
    private void showAdConfig(AppConfigurationJson config) {
        // The loading frame stays visible while the interstitial loads.
        RelativeLayout frameLoading = findViewById(R.id.frameLoading);
        frameLoading.setVisibility(View.VISIBLE);
        ProgressBar progressBar = findViewById(R.id.progressBar1);

        // A null config, from a failed fetch, or ads being off goes straight to MainActivity.
        if (config != null && config.isAdsEnabled()) {
            if (config.getInterstitialNetworks() != null && config.getInterstitialNetworks().size() > 0 && config.getInterstitialIds() != null && config.getInterstitialIds().size() > 0) {
                adTypes = config.getInterstitialNetworks();
                adIds = config.getInterstitialIds();
                try {
                    showAd(adTypes.get(0), adIds.get(0));
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    launchMainActivity();
                }
            } else {
                launchMainActivity();
            }
        } else {
            launchMainActivity();
        }
    }

    /**
     * Only loads the ad; SplashDelayTask displays it later. An unknown name skips to the next
     * network through onInterstitialFailed.
     */
    private void showAd(String adNetwork, String adId) {
        switch (adNetwork) {
            case "FACEBOOK": {
                facebookProvider = new FacebookAdLoader();
                facebookProvider.listener = this;
                facebookProvider.loadInterstitial(this, adId);
                break;
            }
            case "ADMOB": {
                admobProvider = new AdMobAdLoader();
                admobProvider.listener = this;
                admobProvider.loadInterstitial(this, adId);
                break;
            }
            case "APPNEXT": {
                appNextProvider = new AppnextAdLoader();
                appNextProvider.listener = this;
                appNextProvider.loadInterstitial(this, adId);
                break;
            }
            case "STARTAPP": {
                startAppProvider = new StartAppAdLoader();
                startAppProvider.listener = this;
                startAppProvider.loadInterstitial(this, adId);
                break;
            }
            default:
                onInterstitialFailed();
        }
    }

    /**
     * Shows the loader that showAd made for this name; an unknown name does nothing.
     */
    private void showAdProvider(String adNetwork) {
        switch (adNetwork) {
            case "FACEBOOK":
                facebookProvider.showInterstitial();
                break;
            case "ADMOB":
                admobProvider.showInterstitial();
                break;
            case "APPNEXT":
                appNextProvider.showInterstitial();
                break;
            case "STARTAPP":
                startAppProvider.showInterstitial();
                break;
        }
    }

    /**
     * doInBackground starts its own thread and returns at once. That thread sleeps for the delay,
     * then posts showAdProvider to the UI thread for whichever network adIndex points to when it
     * wakes.
     */
    class SplashDelayTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(final Integer... params) {
            final int delay = params[0];
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdProvider(adTypes.get(adIndex));
                        }
                    });
                }
            });
            thread.start();
            return null;
        }
    }

    /**
     * Fetches the config off the UI thread and hands the result, or null on failure, to
     * cacheAndShowPromo on the UI thread.
     */
    class ConfigLoadTask extends AsyncTask<String, Void, AppConfigurationJson> {

        @Override
        protected AppConfigurationJson doInBackground(String... params) {
            return fetchConfig(params);
        }

        @Override
        protected void onPostExecute(AppConfigurationJson appConfigurationJson) {
            cacheAndShowPromo(appConfigurationJson);
        }

        protected AppConfigurationJson fetchConfig(String... params) {
            try {
                // Sends a GET with the parameter query=JavaScript, accepting any content type,
                // with a 10 second timeout. The page text is split on "#CAMELA#" and the second
                // piece is taken as the JSON, so "abc#CAMELA#{...}" gives "{...}". A page without
                // the marker throws, and null is returned.
                String json = org.jsoup.Jsoup.connect(params[0]).data("query", "JavaScript").ignoreContentType(true).timeout(10000).get().text().split("#CAMELA#")[1];
                final Type type = new TypeToken<AppConfigurationJson>() {
                }.getType();
                Gson gson = new Gson();
                // Also sets the activity's config field.
                config = gson.fromJson(json, type);
                return config;
            } catch (Exception ex) {
                Log.e("Configuration", ex.getMessage());
            }

            return null;
        }

        protected void cacheAndShowPromo(final AppConfigurationJson config) {
            try {
                Gson gson = new Gson();
                // Gson writes a null config as the text "null", which PlaylistActivity later reads
                // back as a null config.
                String json = gson.toJson(config);
                PreferenceReader.save(SplashActivity.this, "PREFERENCES", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The promo panel appears only when a promo package name is set; otherwise the flow
            // goes straight on to the ads.
            if (config == null || config.getPromoPackage().length() <= 0) {
                showAdConfig(config);
            } else {
                final RelativeLayout frameCross = findViewById(R.id.frameCross);
                frameCross.setVisibility(View.VISIBLE);
                ImageView imgCross = findViewById(R.id.imgCross);
                Picasso.get().load(config.getPromoImageUrl()).into(imgCross);
                ImageView downloadButton = findViewById(R.id.downloadButton);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tries the market URI first and, if that start throws, opens the web
                            // store page for the same package.
                            Uri uri = Uri.parse("market://details?id=" + config.getPromoPackage());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getPromoPackage());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        }
                    }
                });
                Button closeCross = findViewById(R.id.closeCross);
                closeCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel holds up the flow until it is closed; closing it moves on to
                        // the ads.
                        frameCross.setVisibility(View.GONE);
                        showAdConfig(config);
                    }
                });
            }
        }
    }
}
