package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * What an Update shows.
 */
public class UpdateContent extends RealmObject {
    /**
     * HTML text in Base64.
     */
    @JsonProperty("text")
    private String text;
    @JsonProperty("link")
    private String link;
    /**
     * Image URL.
     */
    @JsonProperty("image")
    private String image;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
