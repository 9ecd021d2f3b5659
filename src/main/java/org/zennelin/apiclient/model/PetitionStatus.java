/*
 * Records whether the petition with a given id has been viewed, stored in Realm with that id as
 * the primary key.
 */
package org.zennelin.apiclient.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PetitionStatus extends RealmObject {
    @PrimaryKey
    long id;
    boolean viewed;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public PetitionStatus() {

    }

    /**
     * New statuses start unviewed.
     */
    public PetitionStatus(long id) {
        this(id, false);
    }

    public PetitionStatus(long id, boolean viewed) {
        setId(id);
        setViewed(viewed);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
