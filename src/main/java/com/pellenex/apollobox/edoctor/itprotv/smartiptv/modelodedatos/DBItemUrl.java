/*
 * Sugar ORM record for one saved playlist: the URL, kept in the dbUrlItem field, and an optional
 * name. Saving, finding and deleting are inherited from SugarRecord.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos;

import com.orm.SugarRecord;

/**
 * A saved playlist URL (column DB_URL_ITEM) and, for M3U lists, the name it was added under.
 */
public class DBItemUrl extends SugarRecord {

    private String dbUrlItem;
    private String name;

    public String getUrl() {
        return dbUrlItem;
    }

    public void setUrl(String url) {
        this.dbUrlItem = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
