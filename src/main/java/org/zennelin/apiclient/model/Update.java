package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * A news update of a petition. An "update" DetailItem names it by id in its value.
 */
public class Update extends RealmObject {
    @JsonProperty("id")
    private int id;
    @JsonProperty("content")
    private UpdateContent content;

    public UpdateContent getContent() {
        return content;
    }
}
