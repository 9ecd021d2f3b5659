/*
 * Holds a petition list response parsed from "petitions" and "details". The primary key id, the
 * error and the status list are not read from JSON and stay unset until their setters are called.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PetitionsResponse extends RealmObject {
    /**
     * Fixed primary keys for the plain list, search and important responses. Because id is the
     * primary key, each kind has at most one stored response at a time.
     */
    public static final long LIST_ID = 0;
    public static final long SEARCH_ID = 1;
    public static final long IMPORTANT_ID = 2;

    @JsonProperty("petitions")
    private RealmList<Petition> petitions;
    @JsonProperty("details")
    private RealmList<DetailItem> details;

    @PrimaryKey
    @JsonIgnore
    private long id;
    @JsonIgnore
    private ApiError error;
    /**
     * Viewed flags for these petitions. When built from the petitions, PetitionStatusList holds
     * one entry per petition in list order.
     */
    @JsonIgnore
    private PetitionStatusList statusList;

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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public PetitionStatusList getStatusList() {
        return statusList;
    }

    public void setStatusList(PetitionStatusList statusList) {
        this.statusList = statusList;
    }
}
