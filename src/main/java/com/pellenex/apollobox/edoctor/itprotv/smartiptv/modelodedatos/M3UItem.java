/*
 * Immutable pair built by M3UParser: the title after the #EXTINF comma and the URL line that
 * follows it, both already trimmed.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

/**
 * One #EXTINF entry of an M3U list: its title and its stream URL.
 */
public class M3UItem {

    private String name;
    private String url;

    public M3UItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
