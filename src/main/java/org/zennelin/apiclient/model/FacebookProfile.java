package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The Facebook "me" profile, read from the fields FacebookProxyImpl requests
 * (id,name,email,first_name,last_name,timezone,gender).
 */
public class FacebookProfile extends RealmObject {
    /**
     * Not in the JSON, so it stays 0: a new profile replaces the stored one.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;
    /**
     * Facebook's own "id" of the account, used as the OAuth uid.
     */
    @JsonProperty("id")
    private String facebookId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email")
    private String email;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * Facebook sends a number of hours from UTC (e.g. 2 or -5.5); it is kept as text.
     */
    @JsonProperty("timezone")
    private String timezone;
    @JsonProperty("gender")
    private String gender;
    /**
     * Set locally from the session's access token.
     */
    @JsonIgnore
    private String accessToken;

    public String getFacebookId() {
        return facebookId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getGender() {
        return gender;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
