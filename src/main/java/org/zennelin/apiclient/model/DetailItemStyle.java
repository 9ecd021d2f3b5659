package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * Display style of a DetailItem.
 */
public class DetailItemStyle extends RealmObject {
    /**
     * In Color.parseColor syntax, e.g. "#RRGGBB".
     */
    @JsonProperty("color")
    private String color;
    /**
     * "small", "medium" or "large".
     */
    @JsonProperty("size")
    private String size;

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }
}
