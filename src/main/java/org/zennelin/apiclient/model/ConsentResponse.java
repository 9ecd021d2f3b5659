package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * The server's answer to the ads consent call. Nothing reads it; a failed call arrives as an
 * ApiException instead.
 */
public class ConsentResponse extends RealmObject {
    @JsonProperty("status")
    private String status;
}
