package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * An ad slot of a petition. An "ad" DetailItem names it by id in its value.
 */
public class Ad extends RealmObject {
    @JsonProperty("id")
    private int id;
    /**
     * "banner" or "interstitial".
     */
    @JsonProperty("type")
    private String type;
    /**
     * The ad network: "facebook" or "adMob".
     */
    @JsonProperty("provider")
    private String provider;
    /**
     * "sticky" puts a banner in the screen's banner container instead of the list.
     */
    @JsonProperty("placement")
    private String placement;
    @JsonProperty("placement_id")
    private String placementId;

    public String getType() {
        return type;
    }

    public String getProvider() {
        return provider;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlacementId() {
        return placementId;
    }
}
