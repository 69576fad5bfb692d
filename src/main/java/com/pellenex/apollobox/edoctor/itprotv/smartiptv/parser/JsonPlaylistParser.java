/*
 * Hands the text to a new Gson instance and returns the filled JSONPlayList. Malformed JSON makes
 * Gson throw JsonSyntaxException, and empty input yields null.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.parser;

import com.google.gson.Gson;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.JSONPlayList;

/**
 * Reads a JSON playlist: {"name", "groups": [{"name", "items": [{"name", "url", "webPage",
 * "youtubeUrl"}]}]}.
 */
public class JsonPlaylistParser {

    public JSONPlayList parse(String content) {
        return new Gson().fromJson(content, JSONPlayList.class);
    }
}
