/*
 * Keeps the list of loaded playlists and lets the user add one by URL, with a bottom bar that
 * switches between that list, a web page and an info panel. At start it reads an ad configuration
 * from preferences, shows a banner if ads are enabled, and starts one PlaylistLoader per stored
 * URL. Each loader copies its URL into a cache file off the main thread and follows one "moved
 * here" page. Back on the main thread it parses the text as JSON or M3U and appends a MyListItem
 * to the static playlists list, which GroupListActivity reads by the tapped position. Banner
 * networks are tried in configured order, moving to the next one on each failure report.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter.MyListAdapter;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdListener;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AdMobAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.AppnextAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.FacebookAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.ads.StartAppAdLoader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.parser.JsonPlaylistParser;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.parser.M3UParser;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.AppConfigurationJson;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.DBItemUrl;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UGroup;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.MyListItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity implements AdListener {

    /**
     * Shared with GroupListActivity, which indexes it with the adapter position it is sent. That
     * index matches because listAdapter is built on this same list and items are only appended.
     */
    static List<MyListItem> playlists;
    /**
     * Reused by each onPostExecute, which opens the cache file on it and closes it again.
     */
    InputStream inputStream;
    private ImageView addButton;
    private BottomNavigationView bottomNavigation;
    private RecyclerView playlistRecycler;
    private WebView webView;
    private MyListAdapter listAdapter;
    private List<DBItemUrl> savedUrls;
    private AlertDialog addUrlDialog;
    private File cacheFile;
    private EditText nameInput;
    /**
     * Row that collects the name and URL of a playlist added through the dialog; onPostExecute
     * saves it and then replaces it with a fresh row for the next add.
     */
    private DBItemUrl currentUrlItem;
    private RelativeLayout infoLayout;
    private AppConfigurationJson config;
    private RelativeLayout bannerLayout;
    /**
     * adTypes and adIds are read in parallel: entry i of each forms one banner attempt.
     */
    private List<String> adTypes;
    private List<String> adIds;

    final M3UParser m3uParser = new M3UParser();
    final JsonPlaylistParser jsonParser = new JsonPlaylistParser();

    /**
     * When true, a finished load takes its name from the database row for its URL. When false, it
     * takes the dialog name and saves the URL. It is set false when the add dialog opens and
     * nothing here sets it back; each load keeps the value it had when the load was made.
     */
    private boolean isSavedUrl = true;
    private int loadedCount = 1;
    /**
     * Index of the current type/id pair in adTypes and adIds. loadAds resets it and onBannerFailed
     * advances it.
     */
    private int adIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bannerLayout = findViewById(R.id.layoutBanner);
        loadConfig();
        // loadConfig can leave config null when the stored preference string is null, because Gson
        // returns null for null input; hence the check.
        if (config != null && config.isAdsEnabled()) {
            loadAds();
        }
        initViews();
        setupListeners();
        showRateDialog();
    }

    private void showRateDialog() {
        // The form listener is empty, so text submitted through the rating form is discarded.
        new RatingDialog.Builder(this)
                .threshold(3.0f)
                .session(2)
                .title(getResources().getString(R.string.rate_app_title))
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String rating) {
                    }
                })
                .build()
                .show();
    }

    private void initViews() {
        addButton = findViewById(R.id.ivAdd);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        playlistRecycler = findViewById(R.id.recyclerViewLists);
        playlistRecycler.setHasFixedSize(true);
        playlistRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        infoLayout = findViewById(R.id.relativeLayoutInfo);
        // A fresh list is made on each creation, so the playlists are rebuilt from the saved URLs
        // rather than kept from an earlier instance.
        playlists = new ArrayList<>();
        listAdapter = new MyListAdapter(playlists, this);
        currentUrlItem = new DBItemUrl();
        // Rows stored by earlier dialog adds; a null result is treated as none.
        savedUrls = DBItemUrl.listAll(DBItemUrl.class);
        if (savedUrls == null) {
            savedUrls = new ArrayList<>();
        }
        // Must run after listAdapter and savedUrls are set, since it starts loaders for savedUrls
        // and binds listAdapter.
        loadSavedPlaylists();
    }

    private void setupListeners() {
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.app_bar_list:
                        playlistRecycler.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                        break;
                    case R.id.app_bar_navigation:
                        playlistRecycler.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.setWebViewClient(new WebViewClient());
                        webView.loadUrl(getString(R.string.default_website));
                        infoLayout.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        break;
                    case R.id.app_bar_info:
                        playlistRecycler.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                        break;
                }
                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, though the panels still switch.
                return false;
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the dialog opens, so any PlaylistLoader created on accept
                // captures false and stores its URL.
                isSavedUrl = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.alert_addurl, null);
                builder.setView(dialogView);
                final EditText urlInput = dialogView.findViewById(R.id.editTextUrl);
                nameInput = dialogView.findViewById(R.id.editTextName);
                Button acceptButton = dialogView.findViewById(R.id.buttonEditList);
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View e) {
                        if (nameInput != null && urlInput != null && !urlInput.getText().toString().equals("")) {
                            // doInBackground uses only the URL argument; the name is read later
                            // from nameInput when the load finishes.
                            new PlaylistLoader().execute(urlInput.getText().toString(), nameInput.getText().toString());
                            addUrlDialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.not_found_url), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                addUrlDialog = builder.create();
                addUrlDialog.show();
            }
        });
    }

    private void loadSavedPlaylists() {
        for (int i = 0; i < savedUrls.size(); i++) {
            // Started with the URL only. Each loader copies isSavedUrl when it is built, here
            // still true, so the finished item takes its name from the database row.
            new PlaylistLoader().execute(savedUrls.get(i).getUrl());
        }
        listAdapter.notifyDataSetChanged();
        // Items appear in the list as each loader's onPostExecute appends them; this listener only
        // routes taps.
        listAdapter.setOnListItemClickListener(new MyListAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The type is decided by whether the item holds a JSON playlist. M3U items also
                // pass their name, because GroupListActivity reads the M3U title from that extra.
                if (playlists.get(position).getJsonPlayList() != null) {
                    Intent i = new Intent(MainActivity.this, GroupListActivity.class);
                    i.putExtra("POSITION", position);
                    i.putExtra("TYPE", "JSON");
                    startActivity(i);
                } else {
                    Intent i = new Intent(MainActivity.this, GroupListActivity.class);
                    i.putExtra("POSITION", position);
                    i.putExtra("NAME", playlists.get(position).getName());
                    i.putExtra("TYPE", "M3U");
                    startActivity(i);
                }
            }

            @Override
            public void onItemLongClick(final int position, View v) { }
        });
        playlistRecycler.setAdapter(listAdapter);
    }

    @SuppressLint("StaticFieldLeak")
    class PlaylistLoader extends AsyncTask<String, Integer, File> {
        private String url;
        /**
         * Copied when the task is built, so opening the add dialog later does not change how this
         * load is named or saved.
         */
        private final boolean isSavedUrl = MainActivity.this.isSavedUrl;
        /**
         * Created on the UI thread with the task, shown in onPreExecute and dismissed in
         * onPostExecute whatever the result.
         */
        private ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected File doInBackground(String... params) {
            // Each load writes a file of its own, named from its URL.
            File cacheFile = new File(getCacheDir(), Integer.toHexString(params[0].hashCode()) + ".m3u");
            // Because the name is the hex of the URL's hashCode, loads of the same URL write the
            // same file. For example, "abc" has hashCode 96354, which gives 17862.m3u.
            try {
                url = params[0];
                // Pastebin links are fetched in their raw form
                if (url.contains("pastebin.com") && !url.contains("raw")) {
                    url = "http://pastebin.com/raw/" + url.substring(url.indexOf("bin.com/") + 8);
                }
                // Copied in 4 KB chunks. Any exception in this first fetch returns null, so
                // nothing is added to the list.
                InputStream input = new URL(url).openStream();
                OutputStream output = new FileOutputStream(cacheFile);
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                } finally {
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                Scanner scanner = new Scanner(cacheFile);
                // The "\A" delimiter makes next() return the whole file as one token. On an empty
                // file next() throws, the generic catch below takes it, and the file is still
                // returned.
                String strCurrentLine = scanner.useDelimiter("\\A").next();
                scanner.close();
                // Follow the link of a "moved here" redirect page
                if (strCurrentLine.contains("moved here")) {
                    // Takes the text between the first `a href="` and the first `">` and removes
                    // every "amp;". For example, `a href="P?x=1&amp;y=2">` yields "P?x=1&y=2".
                    // Only one redirect is followed; the new content is not checked again.
                    String url = strCurrentLine.substring(strCurrentLine.indexOf("a href=\"") + 8, strCurrentLine.indexOf("\">")).replace("amp;", "");
                    InputStream input = new URL(url).openStream();
                    OutputStream output = new FileOutputStream(cacheFile);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                    } finally {
                        output.close();
                        input.close();
                    }
                }
            } catch (FileNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.not_found_url), Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getResources().getString(R.string.loading_check));
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(File path) {
            super.onPostExecute(path);
            progressDialog.dismiss();
            if (path != null) {
                try {
                    // The whole file is read into memory and decoded as UTF-8 for the JSON check.
                    inputStream = new FileInputStream(path);
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        result.write(buffer, 0, length);
                    }
                    inputStream.close();
                    String content = result.toString("UTF-8");
                    // Content that Gson's JsonParser accepts goes to the JSON parser; anything
                    // else goes to the M3U parser.
                    if (isJsonContent(content)) {
                        // JSON items get no name here; GroupListActivity shows the name held in
                        // the parsed JSON playlist.
                        MyListItem list = new MyListItem();
                        list.setJsonPlayList(jsonParser.parse(content));
                        playlists.add(list);
                    } else {
                        MyListItem list = new MyListItem();
                        inputStream = new FileInputStream(path);
                        // For M3U the file is read a second time as one Scanner token; an empty
                        // file throws here and the item is not added.
                        String scanString = new Scanner(inputStream).useDelimiter("\\A").next();
                        inputStream.close();
                        ArrayList<M3UGroup> groups = m3uParser.parse(scanString);
                        // A dialog add takes the typed name, or the default name when it is empty,
                        // and copies it onto the row to be saved.
                        if (!isSavedUrl) {
                            if (nameInput != null && !nameInput.getText().toString().equals("")) {
                                list.setName(nameInput.getText().toString());
                            } else {
                                list.setName(getResources().getString(R.string.default_name));
                            }
                            currentUrlItem.setName(list.getName());
                        } else {
                            // A stored URL takes the name of the first row whose DB_URL_ITEM
                            // equals url. If there is no match, get(0) throws, the catch below
                            // takes it, and no item is added.
                            List<DBItemUrl> item = DBItemUrl.find(DBItemUrl.class, "DB_URL_ITEM = ?", url);
                            list.setName(item.get(0).getName());
                        }
                        list.setM3uGroups(groups);
                        playlists.add(list);
                    }
                    loadedCount++;
                    listAdapter.notifyDataSetChanged();
                    playlistRecycler.setAdapter(listAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try, so a dialog URL is stored whenever a file came back,
                // whether or not parsing succeeded.
                if (!isSavedUrl) {
                    currentUrlItem.setUrl(url);
                    currentUrlItem.save();
                    currentUrlItem = new DBItemUrl();
                }
            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.not_found_url), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isJsonContent(String content) {
        try {
            // Only JsonSyntaxException means "not JSON"; other exceptions from parsing propagate
            // to the caller.
            new JsonParser().parse(content);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    private void loadConfig() {
        Type configType = new TypeToken<AppConfigurationJson>() { }.getType();
        Gson gson = new Gson();
        try {
            // Any exception while reading or parsing the stored JSON leaves a default
            // AppConfigurationJson instead.
            String json = PreferenceReader.read(this, "PREFERENCES");
            config = gson.fromJson(json, configType);
        } catch (Exception e) {
            config = new AppConfigurationJson();
        }
    }

    private void loadAds() {
        // Each call restarts the network chain from the first configured pair.
        adIndex = 0;
        // Both lists must be non-empty. Their lengths are not compared; the chain stops at
        // whichever list runs out first, in onBannerFailed.
        if (config.isAdsEnabled() && config.getBannerNetworks() != null && config.getBannerNetworks().size() > 0 && config.getBannerIds() != null && config.getBannerIds().size() > 0) {
            adTypes = config.getBannerNetworks();
            adIds = config.getBannerIds();
            try {
                showAd(adTypes.get(0), adIds.get(0));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAd(String adType, String id) {
        AdLoader adLoader;
        // An unrecognised network name adds no banner and calls nothing back, so the chain stops
        // there.
        switch (adType) {
            case "FACEBOOK":
                adLoader = new FacebookAdLoader();
                // The listener lets the loader call onBannerFailed so that the next network is
                // tried.
                adLoader.listener = this;
                bannerLayout.addView(adLoader.loadBanner(this, id));
                break;
            case "APPNEXT":
                adLoader = new AppnextAdLoader();
                adLoader.listener = this;
                bannerLayout.addView(adLoader.loadBanner(this, id));
                break;
            case "ADMOB":
                adLoader = new AdMobAdLoader();
                adLoader.listener = this;
                // Only the AdMob branch builds and loads an ad request here; the other loaders'
                // views are added as returned.
                AdView adView = (AdView) adLoader.loadBanner(this, id);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adRequest);
                bannerLayout.addView(adView);
                break;
            case "STARTAPP":
                adLoader = new StartAppAdLoader();
                adLoader.listener = this;
                bannerLayout.addView(adLoader.loadBanner(this, id));
                break;
        }
    }

    @Override
    public void onBannerFailed() {
        try {
            adIndex++;
            showAd(adTypes.get(adIndex), adIds.get(adIndex));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialClosed() { }

    @Override
    public void onInterstitialFailed() { }

    @Override
    public void onInterstitialLoaded() { }
}
