/*
 * Holds the app configuration the server returns, as a Realm object that Jackson fills from the
 * JSON keys named in the @JsonProperty annotations. Text settings pass through as strings. The two
 * switches arrive as integers and are kept as int fields. The @JsonIgnore boolean accessors read
 * those ints as on or off by testing them against zero.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

public class Config extends RealmObject {
    @JsonProperty("protocol")
    private String protocol;
    @JsonProperty("site")
    private String site;
    @JsonProperty("email")
    private String email;
    @JsonProperty("fb_app_id")
    private String fbAppId;
    @JsonProperty("fb_app_secret")
    private String fbAppSecret;
    @JsonProperty("google_admob")
    private String googleAdMobAppId;
    /**
     * Raw integer from "dosign". Any value other than 0 counts as enabled, so 2 reads as true
     * through isUserInformationEnabled, and only 0 reads as false.
     */
    @JsonProperty("dosign")
    private int userInformationEnabled;
    /**
     * Raw integer from "store_consent", read as on or off by the same non-zero test.
     */
    @JsonProperty("store_consent")
    private int storeConsentEnabled;
    @JsonProperty("google_publisher_id")
    private String googlePublisherId;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public String getFbAppSecret() {
        return fbAppSecret;
    }

    public void setFbAppSecret(String fbAppSecret) {
        this.fbAppSecret = fbAppSecret;
    }

    public String getGoogleAdMobAppId() {
        return googleAdMobAppId;
    }

    public void setGoogleAdMobAppId(String googleAdMobAppId) {
        this.googleAdMobAppId = googleAdMobAppId;
    }

    public int getUserInformationEnabled() {
        return userInformationEnabled;
    }

    public void setUserInformationEnabled(int userInformationEnabled) {
        this.userInformationEnabled = userInformationEnabled;
    }

    public int getStoreConsentEnabled() {
        return storeConsentEnabled;
    }

    public void setStoreConsentEnabled(int storeConsentEnabled) {
        this.storeConsentEnabled = storeConsentEnabled;
    }

    /**
     * Non-zero "dosign" means the signing screens ask for the user's name and email.
     */
    @JsonIgnore
    public boolean isUserInformationEnabled() {
        // The @JsonIgnore above keeps this derived boolean out of JSON mapping; the value in the
        // JSON is the int under "dosign".
        return userInformationEnabled != 0;
    }

    /**
     * Non-zero "store_consent" means the ads consent is asked for and sent to the server.
     */
    @JsonIgnore
    public boolean isStoreConsentEnabled() {
        return storeConsentEnabled != 0;
    }

    public String getGooglePublisherId() {
        return googlePublisherId;
    }

    public void setGooglePublisherId(String googlePublisherId) {
        this.googlePublisherId = googlePublisherId;
    }
}
