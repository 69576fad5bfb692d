/*
 * Gson target for one group. Both fields stay null when the JSON omits them, so a caller must
 * handle a null items list.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import java.util.ArrayList;

/**
 * A group of a JSON playlist: {"name": ..., "items": [...]}.
 */
public class JSONGroup {

    private String name;
    private ArrayList<JSONItem> items;

    public String getName() {
        return name;
    }

    public ArrayList<JSONItem> getItems() {
        return items;
    }
}
