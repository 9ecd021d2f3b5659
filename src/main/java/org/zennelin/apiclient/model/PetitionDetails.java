/*
 * Bundles one petition's detail response. The lists under "petition", "ads", "updates" and
 * "details" are parsed from JSON. The @JsonIgnore fields are never read from JSON and get values
 * only through their setters. The id is the Realm primary key, so at most one stored object has a
 * given id. isPetitionSigned combines the last signing result with the first petition entry.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PetitionDetails extends RealmObject {
    @JsonProperty("petition")
    private RealmList<PetitionDetail> petitions;
    @JsonProperty("ads")
    private RealmList<Ad> ads;
    @JsonProperty("updates")
    private RealmList<Update> updates;
    @JsonProperty("details")
    private RealmList<DetailItem> details;

    /**
     * Not part of the JSON, so a parsed object has id 0 until setId is called.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;
    /**
     * This field and the next three are excluded from JSON, so a freshly parsed object has them
     * all null.
     */
    @JsonIgnore
    private ApiError error;
    @JsonIgnore
    private RelatedPetitions related;
    @JsonIgnore
    private PetitionSignatures signatures;
    @JsonIgnore
    private SignatureResult signatureResult;

    public RealmList<PetitionDetail> getPetitions() {
        return petitions;
    }

    public void setPetitions(RealmList<PetitionDetail> petitions) {
        this.petitions = petitions;
    }

    public RealmList<Ad> getAds() {
        return ads;
    }

    public void setAds(RealmList<Ad> ads) {
        this.ads = ads;
    }

    public RealmList<Update> getUpdates() {
        return updates;
    }

    public void setUpdates(RealmList<Update> updates) {
        this.updates = updates;
    }

    public RealmList<DetailItem> getDetails() {
        return details;
    }

    public void setDetails(RealmList<DetailItem> details) {
        this.details = details;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public RelatedPetitions getRelated() {
        return related;
    }

    public void setRelated(RelatedPetitions related) {
        this.related = related;
    }

    public PetitionSignatures getSignatures() {
        return signatures;
    }

    public void setSignatures(PetitionSignatures signatures) {
        this.signatures = signatures;
    }

    public SignatureResult getSignatureResult() {
        return signatureResult;
    }

    public void setSignatureResult(SignatureResult signatureResult) {
        this.signatureResult = signatureResult;
    }

    /**
     * Gives true if either source says signed: a non-null signing result that reports signed, or a
     * non-empty petition list whose first entry reports signed. Null or empty inputs give false,
     * and entries after the first are not checked.
     */
    @JsonIgnore
    public boolean isPetitionSigned() {
        SignatureResult signatureResult = getSignatureResult();
        RealmList<PetitionDetail> petitions = getPetitions();

        // The isEmpty check has to come before first(), because an empty list has no first element
        // to return.
        return (signatureResult != null && signatureResult.isPetitionSigned()) ||
                (petitions != null && !petitions.isEmpty() && petitions.first().isPetitionSigned());
    }
}
