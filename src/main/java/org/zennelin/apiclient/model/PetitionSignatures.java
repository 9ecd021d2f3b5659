/*
 * Holds a petition's signatures as parsed from the JSON keys "petition", "signatures" and
 * "details". The Realm primary key id is not in the JSON. Every parsed object therefore starts
 * with id 0 until setId is called, and that id decides which stored row it matches.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PetitionSignatures extends RealmObject {
    @PrimaryKey
    @JsonIgnore
    private long id;
    /**
     * Held as Petition, not PetitionDetail as in PetitionDetails under the same JSON key.
     */
    @JsonProperty("petition")
    private RealmList<Petition> petitions;
    @JsonProperty("signatures")
    private RealmList<Signature> signatures;
    @JsonProperty("details")
    private RealmList<DetailItem> details;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<Petition> getPetitions() {
        return petitions;
    }

    public void setPetitions(RealmList<Petition> petitions) {
        this.petitions = petitions;
    }

    public RealmList<Signature> getSignatures() {
        return signatures;
    }

    public void setSignatures(RealmList<Signature> signatures) {
        this.signatures = signatures;
    }

    public RealmList<DetailItem> getDetails() {
        return details;
    }

    public void setDetails(RealmList<DetailItem> details) {
        this.details = details;
    }
}
