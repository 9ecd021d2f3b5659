package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The device's public IP address as ip-api.com reports it, e.g.
 * {"status": "success", "query": "203.0.113.7", ...}.
 */
public class DeviceInfo extends RealmObject {
    /**
     * A day in milliseconds; older info is fetched again.
     */
    private static final long EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Not in the JSON, so it stays 0: a new fetch replaces the stored info.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;
    @JsonProperty("query")
    private String ipAddress;
    /**
     * When this info was fetched, in milliseconds since the epoch; set on creation.
     */
    @JsonIgnore
    private long fetchTime = System.currentTimeMillis();

    public String getIpAddress() {
        return ipAddress;
    }

    @JsonIgnore
    public boolean isExpired() {
        return System.currentTimeMillis() - fetchTime > EXPIRY_MILLIS;
    }
}
