/*
 * Made by M3UParser with the group-title text as its name, which may be empty. items starts empty
 * and is filled through the live list that getItems returns.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import java.util.ArrayList;

/**
 * The channels of an M3U list that share one group-title.
 */
public class M3UGroup {

    private String name;
    private ArrayList<M3UItem> items = new ArrayList<>();

    public M3UGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<M3UItem> getItems() {
        return items;
    }
}
