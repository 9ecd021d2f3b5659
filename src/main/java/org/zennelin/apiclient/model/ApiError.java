package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * An error kept with a response. Same JSON as the body ApiException reads: {"error": "<name>"}.
 */
public class ApiError extends RealmObject {
    @JsonProperty("error")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
