package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The menu the server sends. A single row is kept, under id 0.
 */
public class YouSignMenu extends RealmObject {
    /**
     * Not in the JSON; HttpService sets it before storing.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;
    @JsonProperty("menu")
    private RealmList<YouSignMenuItem> items;

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<YouSignMenuItem> getItems() {
        return items;
    }
}
