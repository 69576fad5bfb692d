/*
 * Gson target for one channel. Each of url, webPage and youtubeUrl is null when its key is absent,
 * so a channel can carry any mix of them, and callers must check which one is present.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

/**
 * A channel of a JSON playlist: a stream url, a web page, or a YouTube link.
 */
public class JSONItem {

    private String name;
    private String url;
    private String webPage;
    private String youtubeUrl;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getWebPage() {
        return webPage;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }
}
