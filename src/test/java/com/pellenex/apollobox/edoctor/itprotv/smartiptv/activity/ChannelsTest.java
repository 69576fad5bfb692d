/*
 * Robolectric tests of the path from the saved-lists screen through a playlist's groups and
 * channels to the activity that plays or shows a channel. Each test hands the M3U and JSON content
 * to TestSupport.serve, starts MainActivity with the lists saved, and taps rows by clicking the
 * RecyclerView's children. It then takes the started intent and builds that activity itself, since
 * Robolectric only records started activities. Two tests first store a configuration under
 * "PREFERENCES" to drive the ad paths.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.MainActivityTest.JSON;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.MainActivityTest.M3U;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.MainActivityTest.startWithSaved;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.await;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.nextStarted;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.serve;
import static com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.appnext.banners.BannerView;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.prefs.PreferenceReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private static void click(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        shown(list);
        // getChildAt counts the rows laid out on screen, which equals the adapter position only
        // while the list is scrolled to the top.
        list.getChildAt(position).performClick();
    }

    /** Taps the item at the position and starts the activity that the tap opens. */
    private static <T extends Activity> T tap(Activity activity, int listId, int position, Class<T> opened) {
        click(activity, listId, position);
        Intent intent = nextStarted();
        // Fails the test when the tap opened a screen of another class than expected.
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new activity the extras the tapped row set,
        // as a real launch would.
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    /** Starts MainActivity with the M3U and JSON lists saved. */
    private static MainActivity startLists() throws Exception {
        return startWithSaved(serve("/tv.m3u", M3U), serve("/list.json", JSON));
    }

    private static GroupListActivity groupsOf(MainActivity main, String type) {
        // The test does not fix the order of MainActivity.playlists, so the row for the wanted
        // type is chosen from whether the first entry is JSON. Example: first is M3U and type is
        // "JSON" gives false == true, which is false, so row 1.
        boolean firstIsJson = MainActivity.playlists.get(0).getJsonPlayList() != null;
        return tap(main, R.id.recyclerViewLists, firstIsJson == type.equals("JSON") ? 0 : 1, GroupListActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void groupsAreShownUnderTheListNameAndOpenTheirChannels() throws Exception {
        MainActivity main = startLists();
        GroupListActivity groups = groupsOf(main, "M3U");
        assertEquals("Saved tv.m3u", text(groups, R.id.namePlayList));
        // Groups keep the order the parser first met them: News, then Sport.
        assertEquals(Arrays.asList("News", "Sport"), shown(groups.findViewById(R.id.grouplist_recycler)));
        // Position 1 is the second group, Sport, whose only channel is Sport One.
        PlaylistActivity channels = tap(groups, R.id.grouplist_recycler, 1, PlaylistActivity.class);
        assertEquals("Sport", text(channels, R.id.nameGroup));
        assertEquals(Collections.singletonList("Sport One"), shown(channels.findViewById(R.id.playlist_recycler)));

        groups = groupsOf(main, "JSON");
        assertEquals("Json list", text(groups, R.id.namePlayList));
        assertEquals(Collections.singletonList("Web"), shown(groups.findViewById(R.id.grouplist_recycler)));
    }

    @Test
    public void badPositionToastsAndCloses() throws Exception {
        startWithSaved();
        // With no lists passed to startWithSaved, POSITION 3 has no saved list behind it, and the
        // screen is expected to toast alert_fail_groups and finish instead of staying open.
        Intent intent = new Intent().putExtra("POSITION", 3).putExtra("TYPE", "M3U");
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        assertEquals(groups.getString(R.string.alert_fail_groups), ShadowToast.getTextOfLatestToast());
        assertTrue(groups.isFinishing());
    }

    @Test
    public void channelsOpenTheScreenThatShowsThem() throws Exception {
        MainActivity main = startLists();
        PlaylistActivity news = tap(groupsOf(main, "M3U"), R.id.grouplist_recycler, 0, PlaylistActivity.class);
        // The M3U channel's title and stream URL become VideoActivity's "Name" and "Url" extras,
        // so they come back as the title and the video URI.
        VideoActivity video = tap(news, R.id.playlist_recycler, 0, VideoActivity.class);
        assertEquals("News One", video.getTitle());
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1/news.m3u8", player.getVideoURIString());
        // The START state shows that VideoActivity called start during onCreate.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The JSON group's rows are, in order, a web page, a YouTube link, an entry expected to
        // toast error_url, and another YouTube link.
        PlaylistActivity web = tap(groupsOf(main, "JSON"), R.id.grouplist_recycler, 0, PlaylistActivity.class);
        WebViewActivity site = tap(web, R.id.playlist_recycler, 0, WebViewActivity.class);
        assertEquals("http://127.0.0.1/site.html", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
        TubeActivity tube = tap(web, R.id.playlist_recycler, 1, TubeActivity.class);
        assertEquals("abc123", tube.getIntent().getStringExtra("url"));
        // The extra carries only the video id; TubeActivity adds the embed prefix itself, so the
        // loaded URL contains /embed/abc123.
        assertTrue(shadowOf((WebView) tube.findViewById(R.id.playerView)).getLastLoadedUrl().contains("/embed/abc123"));

        // Uses click, not tap, because this row opens nothing; only the toast is checked.
        click(web, R.id.playlist_recycler, 2);
        assertEquals(web.getString(R.string.error_url), ShadowToast.getTextOfLatestToast());
        assertEquals("def456", tap(web, R.id.playlist_recycler, 3, TubeActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void withAdsOnBannersChainAndChannelsOpenAfterTheInterstitialCloses() throws Exception {
        // Banners try StartApp with an empty id, then Appnext with "placement". The interstitial
        // is AdMob with unit "unit".
        PreferenceReader.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true,"
                + "\"bannerNetworks\":[\"STARTAPP\",\"APPNEXT\"],\"bannerIds\":[\"\",\"placement\"],"
                + "\"interstitialNetworks\":[\"ADMOB\"],\"interstitialIds\":[\"unit\"]}");
        PlaylistActivity news = tap(groupsOf(startLists(), "M3U"), R.id.grouplist_recycler, 0, PlaylistActivity.class);
        RelativeLayout banner = news.findViewById(R.id.layoutBanner);
        // Waits until the banner layout holds a second child, which is expected to be the
        // BannerView of the second entry in bannerNetworks.
        await(() -> banner.getChildCount() == 2);
        assertTrue(banner.getChildAt(1) instanceof BannerView);
        // Two rounds check that every tap is gated, not just the first. The tap starts nothing at
        // once, and VideoActivity opens only later, once the interstitial path has finished.
        for (int i = 0; i < 2; i++) {
            click(news, R.id.playlist_recycler, 0);
            assertNull(nextStarted());
            Intent[] opened = new Intent[1];
            // The one-element array lets the lambda hand the intent out, since captured locals
            // must be effectively final.
            await(() -> (opened[0] = nextStarted()) != null);
            assertEquals(VideoActivity.class.getName(), opened[0].getComponent().getClassName());
        }
    }

    @Test
    public void channelsOpenAtOnceWhenEveryInterstitialFailedBeforeTheTap() throws Exception {
        // The single Facebook interstitial has an empty id and is expected to fail, leaving no
        // interstitial to wait for.
        PreferenceReader.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true,"
                + "\"interstitialNetworks\":[\"FACEBOOK\"],\"interstitialIds\":[\"\"]}");
        PlaylistActivity news = tap(groupsOf(startLists(), "M3U"), R.id.grouplist_recycler, 0, PlaylistActivity.class);
        // Per the test's name, the interstitial must have failed before the tap, so this await
        // sits between the load and the tap.
        await(() -> true);
        // tap checks for VideoActivity straight away with no wait, unlike the previous test, so
        // the channel must open at once.
        tap(news, R.id.playlist_recycler, 0, VideoActivity.class);
    }
}
