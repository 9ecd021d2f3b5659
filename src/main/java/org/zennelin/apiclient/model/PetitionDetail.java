/*
 * Combines a Petition and a PetitionData read from one JSON object into a single Realm object and
 * re-exposes their fields through flat getters. Jackson builds it only through
 * PetitionDetailDeserializer, so the @JsonProperty mappings of the two parts decide which keys
 * land where. Summary getters read from petition and detail getters from petitionDetail, so each
 * part must be set before its getters are used.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.org_zennelin_apiclient_model_PetitionDetailRealmProxyInterface;

import java.util.Date;

/**
 * A custom deserializer is needed because both parts come from the same flat object, not from
 * nested keys.
 */
@JsonDeserialize(using = PetitionDetailDeserializer.class)
public class PetitionDetail extends RealmObject
        implements org_zennelin_apiclient_model_PetitionDetailRealmProxyInterface {

    /**
     * There is no primary key here; the id is reached only through the parts.
     */
    Petition petition;
    PetitionData petitionDetail;

    /**
     * A plain new instance has both parts null, and every delegating getter throws
     * NullPointerException until setPetition and setPetitionDetail are called.
     */
    public PetitionDetail() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The id is taken from petition, not petitionDetail. The two match when the deserializer built
     * them, but setters could pair parts with different ids.
     */
    public long getId() {
        return realmGet$petition().getId();
    }

    public String getName() {
        return realmGet$petition().getName();
    }

    public String getPhoto() {
        return realmGet$petition().getPhoto();
    }

    public String getPhotoResize() {
        return realmGet$petition().getPhotoResize();
    }

    public String getAuthor() {
        return realmGet$petition().getAuthor();
    }

    public long getSignatures() {
        return realmGet$petition().getSignatures();
    }

    /**
     * From here on, getters read petitionDetail, so they fail while only petition is set.
     */
    public boolean isPetitionSigned() {
        return realmGet$petitionDetail().isPetitionSigned();
    }

    public String getUrl() {
        return realmGet$petitionDetail().getUrl();
    }

    public long getTarget() {
        return realmGet$petitionDetail().getTarget();
    }

    public String getYoutube() {
        return realmGet$petitionDetail().getYoutube();
    }

    public String getExtra() {
        return realmGet$petitionDetail().getExtra();
    }

    public String getPetitioning() {
        return realmGet$petitionDetail().getPetitioning();
    }

    public String getPetitionText() {
        return realmGet$petitionDetail().getPetitionText();
    }

    /**
     * Wraps getVictory under an is-prefix name, like isClosed below.
     */
    public boolean isVictory() {
        return realmGet$petitionDetail().getVictory();
    }

    public boolean isClosed() {
        return realmGet$petitionDetail().getClosed();
    }

    public long getVictorySignatures() {
        return realmGet$petitionDetail().getVictorySignatures();
    }

    public Date getVictoryDate() {
        return realmGet$petitionDetail().getVictoryDate();
    }

    public Date getDateTime() {
        return realmGet$petitionDetail().getDateTime();
    }

    public Petition getPetition() {
        return realmGet$petition();
    }

    public void setPetition(Petition petition) {
        realmSet$petition(petition);
    }

    public PetitionData getPetitionDetail() {
        return realmGet$petitionDetail();
    }

    public void setPetitionDetail(PetitionData petitionDetail) {
        realmSet$petitionDetail(petitionDetail);
    }

    @Override
    public Petition realmGet$petition() {
        return petition;
    }

    @Override
    public PetitionData realmGet$petitionDetail() {
        return petitionDetail;
    }

    @Override
    public void realmSet$petition(Petition petition) {
        this.petition = petition;
    }

    @Override
    public void realmSet$petitionDetail(PetitionData petitionDetail) {
        this.petitionDetail = petitionDetail;
    }

}
