/*
 * Robolectric tests that drive MainActivity through its add dialog, its saved lists, its list
 * rows, its bottom bar, its banner and its rate dialog. Every list is loaded in the background
 * from TestSupport's local server. The tests therefore call await, which pumps the main looper
 * until the static MainActivity.playlists reaches the expected size. Rows are read only after
 * shown forces a layout pass. Saved DBItemUrl rows are what MainActivity loads at start, so tests
 * save them before calling start.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.await;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.nextStarted;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.serve;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.shown;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.DBItemUrl;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.MyListItem;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two channels in two groups. The tests that split it cut at the second #EXTINF, which comes
     * after the 8-character #EXTM3U header line.
     */
    static final String M3U = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1/news.m3u8\n"
            + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1/sport.m3u8\n";
    /**
     * A list named "Json list" with one group of four items: a page flagged webPage, a full
     * YouTube watch URL, an item with only youtubeUrl and a short youtu.be URL. The tests check
     * only its name and type.
     */
    static final String JSON = "{\"name\":\"Json list\",\"groups\":[{\"name\":\"Web\",\"items\":[{\"name\":\"Site\","
            + "\"webPage\":\"yes\",\"url\":\"http://127.0.0.1/site.html\"},{\"name\":\"Tube\","
            + "\"url\":\"https://www.youtube.com/watch?v=abc123\"},{\"name\":\"No url\",\"youtubeUrl\":\"https://youtu.be/x\"},"
            + "{\"name\":\"Short\",\"url\":\"https://youtu.be/def456\"}]}]}";

    /**
     * setup runs create, start and resume, so the activity has begun loading saved lists before
     * this returns.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Saves the URLs as the add dialog does, then starts MainActivity and waits for the loads. */
    static MainActivity startWithSaved(String... urls) throws Exception {
        for (String url : urls) {
            DBItemUrl item = new DBItemUrl();
            item.setUrl(url);
            // The name is "Saved " plus the last path segment, so a URL ending in /tv.m3u is saved
            // as "Saved tv.m3u", the name tappingAListOpensItsGroups expects.
            item.setName("Saved " + url.substring(url.lastIndexOf('/') + 1));
            item.save();
        }
        MainActivity main = start();
        // Every saved URL must load for the count to reach urls.length; if one fails, await times
        // out.
        await(() -> MainActivity.playlists.size() == urls.length);
        return main;
    }

    private static void add(MainActivity main, String url, String name) {
        main.findViewById(R.id.ivAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextUrl)).setText(url);
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        dialog.findViewById(R.id.buttonEditList).performClick();
    }

    @Test
    public void addedListsAreListedAndSaved() throws Exception {
        MainActivity main = start();
        // The first URL serves an HTML page whose link points at tv.m3u. The later asserts expect
        // its M3U content (News One) while the saved URL stays /moved, so the link is followed but
        // not stored.
        add(main, serve("/moved", "<html><a href=\"" + serve("/tv.m3u", M3U) + "\">moved here</a></html>"), "Sports");
        // Each add waits for its load before the next one, so playlists and saved rows follow the
        // order of the adds.
        await(() -> MainActivity.playlists.size() == 1);
        // With an empty name, the list takes the name field of the JSON, "Json list".
        add(main, serve("/list.json", JSON), "");
        await(() -> MainActivity.playlists.size() == 2);
        // An M3U added with an empty name gets "My list", both on screen and in its saved row.
        add(main, url("/tv.m3u"), "");
        await(() -> MainActivity.playlists.size() == 3);

        assertEquals(Arrays.asList("Sports", "Json list", "My list"), shown(main.findViewById(R.id.recyclerViewLists)));
        assertEquals("News One", MainActivity.playlists.get(0).getM3uGroups().get(0).getItems().get(0).getName());
        List<DBItemUrl> saved = DBItemUrl.listAll(DBItemUrl.class);
        assertEquals(Arrays.asList(url("/moved"), url("/list.json"), url("/tv.m3u")),
                Arrays.asList(saved.get(0).getUrl(), saved.get(1).getUrl(), saved.get(2).getUrl()));
        assertEquals("Sports", saved.get(0).getName());
        assertEquals("My list", saved.get(2).getName());
    }

    @Test
    public void savedListsThatLoadAfterTheAddDialogOpensKeepTheirRows() throws Exception {
        // Holds every AsyncTask background step until runAll, so the saved list is still loading
        // when the add dialog opens.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DBItemUrl item = new DBItemUrl();
        item.setUrl(serve("/tv.m3u", M3U));
        item.setName("Saved");
        item.save();
        start().findViewById(R.id.ivAdd).performClick();
        // The load finishes only after the dialog is up, which checks that the late result keeps
        // its own name and adds no second saved row.
        background.runAll();
        await(() -> MainActivity.playlists.size() == 1);
        assertEquals("Saved", MainActivity.playlists.get(0).getName());
        assertEquals(1, DBItemUrl.count(DBItemUrl.class));
    }

    @Test
    public void emptyAndUnreachableUrlsToastNotFound() throws Exception {
        MainActivity main = start();
        String notFound = main.getString(R.string.not_found_url);
        add(main, "", "Name");
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        // The server answers 404 for a path not in pages. This toast comes after the background
        // load, hence the wait for the second toast.
        add(main, url("/missing.m3u"), "");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.playlists.isEmpty());
        assertEquals(0, DBItemUrl.count(DBItemUrl.class));
    }

    @Test
    public void savedListsAreLoadedAtStartWithTheirOwnGroups() throws Exception {
        // indexOf("#EXTINF", 10) skips the first #EXTINF at index 8. So news.m3u gets the header
        // plus News One, and sport.m3u gets a new header plus Sport One.
        startWithSaved(serve("/news.m3u", M3U.substring(0, M3U.indexOf("#EXTINF", 10))),
                serve("/sport.m3u", "#EXTM3U\n" + M3U.substring(M3U.indexOf("#EXTINF", 10))));
        // Loads can finish in either order, so each list is matched to its own first group: group
        // "News" must belong to "Saved news.m3u".
        for (MyListItem list : MainActivity.playlists) {
            String group = list.getM3uGroups().get(0).getName();
            assertEquals("Saved " + group.toLowerCase() + ".m3u", list.getName());
        }
    }

    @Test
    public void tappingAListOpensItsGroups() throws Exception {
        MainActivity main = startWithSaved(serve("/tv.m3u", M3U), serve("/list.json", JSON));
        RecyclerView lists = main.findViewById(R.id.recyclerViewLists);
        // Called only for its layout pass, so the rows exist to be clicked.
        shown(lists);
        for (int i = 0; i < 2; i++) {
            lists.getChildAt(i).performClick();
            Intent intent = nextStarted();
            assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("POSITION", -1));
            // The row order follows playlists, which need not match the save order. The expected
            // TYPE and NAME are therefore chosen from the list at i, and the JSON list carries no
            // NAME extra.
            boolean json = MainActivity.playlists.get(i).getJsonPlayList() != null;
            assertEquals(json ? "JSON" : "M3U", intent.getStringExtra("TYPE"));
            assertEquals(json ? null : "Saved tv.m3u", intent.getStringExtra("NAME"));
        }
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity main = start();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        View list = main.findViewById(R.id.recyclerViewLists);
        WebView web = main.findViewById(R.id.webView);
        View info = main.findViewById(R.id.relativeLayoutInfo);
        // The web tab loads default_website and hides the add button; the list tab later shows the
        // button again.
        bar.setSelectedItemId(R.id.app_bar_navigation);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(main.getString(R.string.default_website), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.ivAdd).getVisibility());
        bar.setSelectedItemId(R.id.app_bar_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        bar.setSelectedItemId(R.id.app_bar_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivAdd).getVisibility());
    }

    @Test
    public void bannerChainMovesOnToTheFirstNetworkThatLoads() throws Exception {
        // Network names and ids are paired by index. The empty id makes the first network's load
        // fail, so the chain moves on to the second, whose id is "unit".
        PreferenceReader.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true,"
                + "\"bannerNetworks\":[\"FACEBOOK\",\"ADMOB\",\"APPNEXT\"],\"bannerIds\":[\"\",\"unit\",\"placement\"]}");
        RelativeLayout banner = start().findViewById(R.id.layoutBanner);
        // Waits for a second child and expects it to be the AdView of that second network.
        await(() -> banner.getChildCount() == 2);
        assertTrue(banner.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void rateDialogShowsOnTheSecondLaunch() {
        // The first start shows no RatingDialog, and the second start in the same test shows one.
        start();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
