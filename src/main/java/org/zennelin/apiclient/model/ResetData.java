package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * Holds the "status" string of a reset reply. The two constants name status values that callers
 * can compare with getStatus().
 */
public class ResetData extends RealmObject {
    public static final String STATUS_NOT_FOUND = "not_found";
    public static final String STATUS_EMAIL_SENT = "email_sent";

    @JsonProperty("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
