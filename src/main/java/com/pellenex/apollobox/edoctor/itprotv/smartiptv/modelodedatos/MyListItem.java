/*
 * Holder for one downloaded playlist, filled through setters. A JSON list has a non-null
 * jsonPlayList, while an M3U list carries its name and m3uGroups. MyListAdapter tells the two
 * kinds apart by whether getJsonPlayList is null.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import java.util.ArrayList;

/**
 * One downloaded playlist: a JSON playlist, or named M3U groups.
 */
public class MyListItem {

    private String name;
    private JSONPlayList jsonPlayList;
    private ArrayList<M3UGroup> m3uGroups;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONPlayList getJsonPlayList() {
        return jsonPlayList;
    }

    public void setJsonPlayList(JSONPlayList jsonPlayList) {
        this.jsonPlayList = jsonPlayList;
    }

    public ArrayList<M3UGroup> getM3uGroups() {
        return m3uGroups;
    }

    public void setM3uGroups(ArrayList<M3UGroup> m3uGroups) {
        this.m3uGroups = m3uGroups;
    }
}
