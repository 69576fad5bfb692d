/*
 * Shows the channels of one playlist group in a grid and sends each tap to a web page, a YouTube
 * player or the video player. The group comes from static lists that GroupListActivity must fill
 * before this activity starts, and is picked by the "TYPE", "POSITION" and "NAMEGROUP" extras.
 * When the cached config turns ads on, a banner chain fills the bottom layout and an interstitial
 * chain preloads one ad. A web or video tap stores its Intent in pendingIntent and shows that ad;
 * the AdListener callbacks launch the Intent when the ad closes or when every network has failed.
 * YouTube taps skip ads and start at once.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter.JSONAdapter;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter.M3UAdapter;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdListener;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdMobAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AppnextAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.FacebookAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.StartAppAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.AppConfigurationJson;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.JSONItem;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends AppCompatActivity implements AdListener {

    //List of channels within group
    RecyclerView playlistRecycler;
    private TextView groupNameView;
    private M3UAdapter m3uAdapter;
    private JSONAdapter jsonAdapter;
    ProgressBar progressBar;
    /**
     * Intent of the last web or video tap. It is kept here because it is launched later from ad
     * callbacks, after the interstitial closes or the last network fails, and not from the tap
     * itself.
     */
    private Intent pendingIntent;
    private AppConfigurationJson config;
    private RelativeLayout bannerLayout;
    /**
     * Banner network names from the config, matched by showBannerAd against "FACEBOOK", "ADMOB",
     * "APPNEXT" and "STARTAPP". They are only read after startBannerAds has checked that both
     * lists are non-empty.
     */
    private List<String> bannerAdTypes;
    private List<String> bannerAdIds;
    /**
     * Position in bannerAdTypes and bannerAdIds, which are read in step: network k is paired
     * with id k.
     */
    private int bannerAdIndex = 0;
    /**
     * One interstitial loader per network. preloadAd replaces the one for a network on each new
     * load, so showAdProvider always shows the most recent loader for that name.
     */
    private AdLoader admobProvider;
    private AdLoader facebookProvider;
    private AdLoader appNextProvider;
    private AdLoader startAppProvider;
    private List<String> interstitialAdTypes;
    private List<String> interstitialAdIds;
    /**
     * Position of the interstitial network last preloaded; showAdOrLaunch shows the ad at this
     * same position.
     */
    private int interstitialAdIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run after setContentView because findViewById searches the inflated
        // layout. bindViews also fills the list.
        setContentView(R.layout.activity_playlist);

        bindViews();

        bannerLayout = findViewById(R.id.layoutBanner);

        // Must come before the ad chains, which read config.
        loadConfig();

        // Both chains start only when a cached config exists and has ads on; otherwise
        // showAdOrLaunch opens channels directly.
        if (config != null && config.isAdsEnabled()) {
            startBannerAds();
            startInterstitialAds();
        }
    }

    private void bindViews() {
        playlistRecycler = findViewById(R.id.playlist_recycler);
        groupNameView = findViewById(R.id.nameGroup);
        progressBar = findViewById(R.id.login_progress);
        setupRecycler();
    }

    private void setupRecycler() {
        // This LinearLayoutManager is replaced by a grid a few lines below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        playlistRecycler.setLayoutManager(layoutManager);

        int orientation =  getResources().getConfiguration().orientation;

        // The grid has 3 columns in portrait and 4 in any other orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            playlistRecycler.setLayoutManager(new GridLayoutManager(this,3));
        }else{
            playlistRecycler.setLayoutManager(new GridLayoutManager(this,4));

        }

        // The caller must pass "TYPE". Any value other than "JSON" or "M3U" leaves the list
        // without an adapter.
        String type = getIntent().getStringExtra("TYPE");
        if (type.equals("JSON")) {
            showJsonGroup();
        } else if (type.equals("M3U")) {
            showM3uGroup();
        }
    }

    /**
     * Shows the list of channels of the selected json group
     */
    private void showJsonGroup() {
        // Items are read from GroupListActivity's static currentPlaylist, so the list shown is
        // whatever that activity last loaded. POSITION defaults to group 0.
        final ArrayList<JSONItem> items = GroupListActivity.currentPlaylist.getGroups().get(getIntent().getIntExtra("POSITION", 0)).getItems();
        groupNameView.setText(getIntent().getStringExtra("NAMEGROUP"));
        try {
            jsonAdapter = new JSONAdapter(items, this);
            jsonAdapter.notifyDataSetChanged();
            jsonAdapter.setOnItemClickListener(new JSONAdapter.OnItemClickListener() {
                //JSON channel click
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        Intent i;
                        final JSONItem item = items.get(position);

                        if ((item.getWebPage() != null) || (item.getUrl() != null &&
                                (item.getUrl().contains(".php") || item.getUrl().contains(".html")) && item.getYoutubeUrl() == null)) {
                            Toast.makeText(PlaylistActivity.this, getResources().getString(R.string.channel_website), Toast.LENGTH_SHORT).show();
                            i = new Intent(PlaylistActivity.this, WebViewActivity.class);
                            i.putExtra("URL_WEBVIEW", item.getUrl());
                            pendingIntent = i;

                            try {
                                showAdOrLaunch(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if ((item.getYoutubeUrl() != null && (item.getYoutubeUrl().contains("youtube.com") ||
                                item.getYoutubeUrl().contains("youtu.be"))) || (item.getUrl() != null && (item.getUrl().contains("youtube.com") ||
                                item.getUrl().contains("youtu.be")))) {
                            String id = null;

                            if (item.getUrl().contains("youtube.com"))
                                id = item.getUrl().substring(item.getUrl().indexOf("?v=") + 3);
                            else if (item.getYoutubeUrl() != null && item.getYoutubeUrl().contains("youtube.com"))
                                id = item.getYoutubeUrl().substring(item.getYoutubeUrl().indexOf("?v=") + 3);
                            else if (item.getUrl().contains("youtu.be"))
                                id = item.getUrl().substring(item.getUrl().indexOf(".be/") + 4);
                            else if (item.getYoutubeUrl().contains("youtu.be"))
                                id = item.getYoutubeUrl().substring(item.getYoutubeUrl().indexOf(".be/") + 4);

                            // YouTube playback starts straight away, with no interstitial and no
                            // pendingIntent.
                            i = new Intent(PlaylistActivity.this, TubeActivity.class);

                            i.putExtra("url", id);
                            startActivity(i);
                        } else {
                            // Every other item is treated as a stream for VideoActivity, with the
                            // name and url as extras.
                            i = new Intent(PlaylistActivity.this, VideoActivity.class);
                            i.putExtra("Name", item.getName());
                            i.putExtra("Url", item.getUrl());
                            // Set before showAdOrLaunch so that onInterstitialClosed can launch it
                            // once the ad is dismissed.
                            pendingIntent = i;

                            try {
                                showAdOrLaunch(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (NullPointerException ex) {
                        Toast.makeText(PlaylistActivity.this, getResources().getString(R.string.error_url), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            playlistRecycler.setAdapter(jsonAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the list of channels of the selected m3u group
     */
    private void showM3uGroup() {
        // M3U groups are read from GroupListActivity's static currentGroups, indexed by POSITION
        // (default 0).
        final ArrayList<M3UItem> items = GroupListActivity.currentGroups.get(getIntent().getIntExtra("POSITION", 0)).getItems();
        groupNameView.setText(getIntent().getStringExtra("NAMEGROUP"));
        try {
            m3uAdapter = new M3UAdapter(items, this);

            m3uAdapter.notifyDataSetChanged();
            m3uAdapter.setOnItemClickListener(new M3UAdapter.OnItemClickListener() {
                //M3U channel click
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        final M3UItem item = items.get(position);
                        // Only the url is checked here. A null url throws NullPointerException,
                        // which the catch below only logs, so no toast is shown for M3U items.
                        if (item.getUrl().contains("youtube.com") || item.getUrl().contains("youtu.be")) {
                            Intent i;
                            String id = null;

                            if (item.getUrl().contains("youtube.com"))
                                id = item.getUrl().substring(item.getUrl().indexOf("?v=") + 3);
                            else if (item.getUrl().contains("youtu.be"))
                                id = item.getUrl().substring(item.getUrl().indexOf(".be/") + 4);

                            i = new Intent(PlaylistActivity.this, TubeActivity.class);

                            i.putExtra("url", id);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(PlaylistActivity.this, VideoActivity.class);
                            i.putExtra("Name", item.getName());
                            i.putExtra("Url", item.getUrl());
                            // Stored for the ad callbacks, as in the JSON path.
                            pendingIntent = i;

                            try {
                                showAdOrLaunch(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            playlistRecycler.setAdapter(m3uAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the configuration JSON that SplashActivity cached under "PREFERENCES". A parse
     * exception falls back to a default AppConfigurationJson, but a parse that yields null leaves
     * config null. The null checks in onCreate and showAdOrLaunch cover that case.
     */
    private void loadConfig() {
        final Type type = new TypeToken<AppConfigurationJson>() {
        }.getType();
        Gson gson = new Gson();
        try {
            String jsonString = PreferenceReader.read(this, "PREFERENCES");
            // Gson turns the saved text "null" into a null config, which is the case the class
            // comment describes.
            config = gson.fromJson(jsonString, type);
        } catch (Exception ex) {
            config = new AppConfigurationJson();
        }
    }

    /**
     * Only preloads the first interstitial; it is shown later by showAdOrLaunch. Both lists must
     * be non-empty for the chain to start.
     */
    private void startInterstitialAds() {
        // Resetting the index makes each restart, including the one after an ad closes, begin
        // again from the first network.
        interstitialAdIndex = 0;

        if (config.isAdsEnabled()) {
            // Without both lists, interstitialAdTypes stays null. showAdOrLaunch's lookup then
            // throws, and each tap opens its channel directly.
            if (config.getInterstitialNetworks() != null && config.getInterstitialNetworks().size() > 0 && config.getInterstitialIds() != null && config.getInterstitialIds().size() > 0) {
                interstitialAdTypes = config.getInterstitialNetworks();
                interstitialAdIds = config.getInterstitialIds();
                try {
                    preloadAd(interstitialAdTypes.get(0), interstitialAdIds.get(0));
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    launchIntent(pendingIntent);
                }
            }
        } else {
            launchIntent(pendingIntent);
        }
    }

    /**
     * Shows the first configured banner; onBannerFailed walks through the rest of the list when a
     * network fails.
     */
    private void startBannerAds() {
        // Restarts the banner chain at the first network.
        bannerAdIndex = 0;

        if (config.isAdsEnabled()) {
            if (config.getBannerNetworks() != null && config.getBannerNetworks().size() > 0 && config.getBannerIds() != null && config.getBannerIds().size() > 0) {
                bannerAdTypes = config.getBannerNetworks();
                bannerAdIds = config.getBannerIds();

                try {
                    showBannerAd(bannerAdTypes.get(0), bannerAdIds.get(0));
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    launchIntent(pendingIntent);
                }
            }
        } else {
            launchIntent(pendingIntent);
        }
    }

    /**
     * Adds a banner from the named network to bannerLayout. Each loader gets this activity as
     * listener, so a failed load calls onBannerFailed and the next network is tried. An unknown
     * name adds nothing and, unlike preloadAd, does not move the chain on.
     */
    private void showBannerAd(String adNetwork, String adId) {
        switch (adNetwork) {
            case "FACEBOOK": {
                FacebookAdLoader facebookAd = new FacebookAdLoader();
                facebookAd.listener = this;
                bannerLayout.addView(facebookAd.loadBanner(this, adId));
                break;
            }
            case "ADMOB": {
                AdMobAdLoader adMobAd = new AdMobAdLoader();
                adMobAd.listener = this;
                // The AdMob view is cast and loaded here with an AdRequest; the other loaders'
                // views are added as returned.
                AdView adView = (AdView) adMobAd.loadBanner(this, adId);

                final AdRequest request = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
                adView.loadAd(request);

                bannerLayout.addView(adView);
                break;
            }
            case "APPNEXT": {
                AppnextAdLoader appnextAd = new AppnextAdLoader();
                appnextAd.listener = this;
                bannerLayout.addView(appnextAd.loadBanner(this, adId));
                break;
            }
            case "STARTAPP": {
                StartAppAdLoader startAppAd = new StartAppAdLoader();
                startAppAd.listener = this;
                bannerLayout.addView(startAppAd.loadBanner(this, adId));
                break;
            }
        }
    }

    /**
     * The loader is kept in a field so showAdProvider can show it later under the same network
     * name; an unknown name creates no loader and counts as a failed load.
     */
    private void preloadAd(String adNetwork, String adId) {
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
     * Shows the loader that preloadAd made for this name. If that name was never preloaded, the
     * field is null and the call throws; showAdOrLaunch catches this and opens the channel
     * directly.
     */
    private void showAdProvider(String adNetwork) {
        // An unknown name does nothing and throws nothing, so the tap is not launched from here.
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
     * Moves on to the next banner network. With two networks, a failure of the first tries index
     * 1; a failure of the second makes index 2 throw, and banners stop with the layout left as it
     * is.
     */
    @Override
    public void onBannerFailed() {
        try {
            bannerAdIndex++;
            showBannerAd(bannerAdTypes.get(bannerAdIndex), bannerAdIds.get(bannerAdIndex));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tries the next interstitial network. When the lookup throws IndexOutOfBoundsException,
     * the pending channel, if a tap left one, is opened so the tap is not lost.
     */
    @Override
    public void onInterstitialFailed() {
        try {
            // After the last failure the index equals the list size. Later lookups in
            // showAdOrLaunch then throw, so later taps open their channels without an ad.
            interstitialAdIndex++;
            preloadAd(interstitialAdTypes.get(interstitialAdIndex), interstitialAdIds.get(interstitialAdIndex));
        } catch (IndexOutOfBoundsException ex) {
            launchIntent(pendingIntent);
            ex.printStackTrace();
        }
    }

    /**
     * Nothing to do: the loaded ad waits until a tap calls showAdOrLaunch.
     */
    @Override
    public void onInterstitialLoaded() {
    }

    /**
     * Opens the channel that was waiting behind the ad, then preloads a fresh ad from the first
     * network for the next tap.
     */
    @Override
    public void onInterstitialClosed() {
        launchIntent(pendingIntent);
        startInterstitialAds();
    }

    /**
     * The null check matters because the ad chains can reach this before any tap has set
     * pendingIntent.
     */
    private void launchIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Shows the interstitial at interstitialAdIndex; the channel then opens from
     * onInterstitialClosed, not here. If the lists are null, the index is past the end or the
     * loader field is null, the exception falls back to opening the intent at once.
     */
    private void showAdOrLaunch(Intent intent) {
        if (config != null && config.isAdsEnabled()) {
            try {
                showAdProvider(interstitialAdTypes.get(interstitialAdIndex));
            } catch (Exception ex) {
                ex.printStackTrace();
                launchIntent(intent);
            }
        } else {
            launchIntent(intent);
        }
    }
}
