package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

import java.util.Date;

/**
 * One signature of a petition, as the signatures list shows it.
 */
public class Signature extends RealmObject {
    @JsonProperty("name")
    private String name;
    @JsonProperty("date")
    private Date date;
    /**
     * The signer's comment in Base64.
     */
    @JsonProperty("comment")
    private String comment;
    /**
     * Two-letter country code, or "int" for international.
     */
    @JsonProperty("country")
    private String country;

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public String getCountry() {
        return country;
    }
}
