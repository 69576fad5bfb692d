/*
 * Parses a playlist with CRLF and LF endings, an option line, a blank line, an entry without
 * group-title, and commas inside quotes and titles.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.parser;

import static org.junit.Assert.assertEquals;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class M3UParserTest {

    @Test
    public void titlesUrlsAndGroupsInTheOrderTheyAppear() {
        ArrayList<M3UGroup> groups = new M3UParser().parse("#EXTM3U\r\n"
                + "#EXTINF:-1 tvg-name=\"A, B\" group-title=\"Movies\",Film, the channel\r\n"
                + "#EXTVLCOPT:http-user-agent=x\r\n"
                + "http://host/film.m3u8\r\n"
                + "#EXTINF:-1,No group\n"
                + "\n"
                + "http://host/plain.ts\n"
                + "#EXTINF:-1 group-title=\"News\",News\n"
                + "http://host/news.m3u8\n"
                + "#EXTINF:-1 group-title=\"Movies\",Second film\n"
                + "http://host/film2.m3u8\n");
        List<String> names = new ArrayList<>();
        for (M3UGroup group : groups) {
            names.add(group.getName() + ":" + group.getItems().size());
        }
        // Groups keep first-seen order, and the second Movies entry joins the first even though
        // News comes between them. The entry without group-title forms a group named "".
        assertEquals(Arrays.asList("Movies:2", ":1", "News:1"), names);
        // The title starts after the comma that ends the attributes, so the quoted comma does not
        // split it.
        assertEquals("Film, the channel", groups.get(0).getItems().get(0).getName());
        assertEquals("http://host/film.m3u8", groups.get(0).getItems().get(0).getUrl());
        // The blank line and the #EXTVLCOPT line are skipped before the URL.
        assertEquals("http://host/plain.ts", groups.get(1).getItems().get(0).getUrl());
    }
}
