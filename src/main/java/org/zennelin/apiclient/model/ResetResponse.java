package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Wraps the "reset" JSON list of ResetData entries. It is stored in Realm under a primary key id
 * that the JSON does not carry and that stays 0 until setId is called.
 */
public class ResetResponse extends RealmObject {
    @JsonProperty("reset")
    private RealmList<ResetData> data;
    @JsonIgnore
    @PrimaryKey
    private long id;

    public RealmList<ResetData> getData() {
        return data;
    }

    public void setData(RealmList<ResetData> data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
