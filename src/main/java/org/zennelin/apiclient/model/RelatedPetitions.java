/*
 * Holds the petitions related to another one, parsed from "petitions" and "details". The error
 * field and the Realm primary key id are not set by JSON.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RelatedPetitions extends RealmObject {
    /**
     * Ignored by Jackson like error, so this id stays 0 until setId is called. As primary key it
     * decides which stored row this object matches.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("petitions")
    private RealmList<Petition> petitions;
    @JsonProperty("details")
    private RealmList<DetailItem> details;
    @JsonIgnore
    private ApiError error;

    public RealmList<Petition> getPetitions() {
        return petitions;
    }

    public void setPetitions(RealmList<Petition> petitions) {
        this.petitions = petitions;
    }

    public RealmList<DetailItem> getDetails() {
        return details;
    }

    public void setDetails(RealmList<DetailItem> details) {
        this.details = details;
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }
}
