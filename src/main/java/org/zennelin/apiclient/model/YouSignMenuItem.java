/*
 * A Realm-stored menu entry with three strings, name, value and icon. Jackson fills these from the
 * JSON keys of the same names through the annotated fields, and the accessors only read and write
 * those fields.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

public class YouSignMenuItem extends RealmObject {
    @JsonProperty("name") private String name;
    @JsonProperty("value") private String value;
    @JsonProperty("icon") private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
