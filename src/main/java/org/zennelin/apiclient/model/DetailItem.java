package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * One entry of a screen layout sent by the server: the type names what to show, and value holds
 * its data (text in Base64, an image URL, or the id or index of an ad, update or signature). The
 * app also builds items of its own "@private_" types.
 */
public class DetailItem extends RealmObject {
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;
    @JsonProperty("link")
    private String link;
    /**
     * Null when the server sends no style; the views then use their defaults.
     */
    @JsonProperty("style")
    private DetailItemStyle style;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLink() {
        return link;
    }

    public DetailItemStyle getStyle() {
        return style;
    }

    public static class Builder {
        private final DetailItem detailItem = new DetailItem();

        public Builder setType(String type) {
            detailItem.setType(type);
            return this;
        }

        public Builder setValue(String value) {
            detailItem.setValue(value);
            return this;
        }

        public DetailItem build() {
            return detailItem;
        }
    }
}
