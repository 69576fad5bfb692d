/*
 * Top-level Gson target. name and groups are null when absent from the JSON, and groups keeps the
 * JSONGroup entries in file order.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import java.util.ArrayList;

/**
 * A JSON playlist, read by Gson: {"name": ..., "groups": [...]}.
 */
public class JSONPlayList {

    private String name;
    private ArrayList<JSONGroup> groups;

    public String getName() {
        return name;
    }

    public ArrayList<JSONGroup> getGroups() {
        return groups;
    }
}
