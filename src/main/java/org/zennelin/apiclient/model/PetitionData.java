/*
 * Holds the detail fields of a petition — signing state, links, target, texts, victory and closing
 * flags, and dates — mapped from snake_case JSON keys and stored in Realm keyed by id. It is read
 * from the same JSON object as Petition by PetitionDetailDeserializer, and PetitionDetail
 * re-exposes these values through its own getters. A missing JSON key leaves a boolean false, a
 * number 0, and a string or date null. Accessors go through realmGet$/realmSet$ so a Realm proxy
 * can supply the stored values.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.org_zennelin_apiclient_model_PetitionDataRealmProxyInterface;

import java.util.Date;

public class PetitionData extends RealmObject implements org_zennelin_apiclient_model_PetitionDataRealmProxyInterface {

    /**
     * This reads the same "id" key as Petition, so both parts of a PetitionDetail get the same
     * key: {"id":42,...} yields Petition id 42 and PetitionData id 42.
     */
    @JsonProperty("id")
    @PrimaryKey
    long id;

    /**
     * This is false both when the JSON says false and when the key is missing, so the two cases
     * cannot be told apart afterwards.
     */
    @JsonProperty("petition_signed")
    boolean petitionSigned;

    @JsonProperty("url")
    String url;

    /**
     * Held as a long; a missing key leaves 0.
     */
    @JsonProperty("target")
    long target;

    @JsonProperty("youtube")
    String youtube;

    @JsonProperty("extra")
    String extra;

    @JsonProperty("petitioning")
    String petitioning;

    /**
     * The petition text is kept as sent; no escaping or formatting is applied here.
     */
    @JsonProperty("petition_text")
    String petitionText;

    /**
     * victory and closed are independent booleans. Nothing here ties them to each other or to
     * victoryDate, so a true flag can come with a null date.
     */
    @JsonProperty("victory")
    boolean victory;

    @JsonProperty("closed")
    boolean closed;

    /**
     * This stays 0 when absent, whatever the victory flag says.
     */
    @JsonProperty("victory_signatures")
    private long victorySignatures;

    /**
     * Jackson converts these Date fields using the mapper's date settings; each is null when its
     * key is absent.
     */
    @JsonProperty("victory_date")
    private Date victoryDate;

    @JsonProperty("date_time")
    private Date dateTime;

    /**
     * A plain new PetitionData() skips the proxy setup and starts with id 0, false flags and null
     * strings and dates.
     */
    public PetitionData() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public boolean isPetitionSigned() {
        return realmGet$petitionSigned();
    }

    public void setPetitionSigned(boolean petitionSigned) {
        realmSet$petitionSigned(petitionSigned);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public long getTarget() {
        return realmGet$target();
    }

    public void setTarget(long target) {
        realmSet$target(target);
    }

    public String getYoutube() {
        return realmGet$youtube();
    }

    public void setYoutube(String youtube) {
        realmSet$youtube(youtube);
    }

    public String getExtra() {
        return realmGet$extra();
    }

    public void setExtra(String extra) {
        realmSet$extra(extra);
    }

    public String getPetitioning() {
        return realmGet$petitioning();
    }

    public void setPetitioning(String petitioning) {
        realmSet$petitioning(petitioning);
    }

    public String getPetitionText() {
        return realmGet$petitionText();
    }

    public void setPetitionText(String petitionText) {
        realmSet$petitionText(petitionText);
    }

    /**
     * Named getVictory rather than isVictory; PetitionDetail calls it and exposes it as isVictory.
     */
    public boolean getVictory() {
        return realmGet$victory();
    }

    public void setVictory(boolean victory) {
        realmSet$victory(victory);
    }

    /**
     * getClosed likewise becomes isClosed in PetitionDetail.
     */
    public boolean getClosed() {
        return realmGet$closed();
    }

    public void setClosed(boolean closed) {
        realmSet$closed(closed);
    }

    public long getVictorySignatures() {
        return realmGet$victorySignatures();
    }

    public void setVictorySignatures(long victorySignatures) {
        realmSet$victorySignatures(victorySignatures);
    }

    public Date getVictoryDate() {
        return realmGet$victoryDate();
    }

    public void setVictoryDate(Date victoryDate) {
        realmSet$victoryDate(victoryDate);
    }

    public Date getDateTime() {
        return realmGet$dateTime();
    }

    public void setDateTime(Date dateTime) {
        realmSet$dateTime(dateTime);
    }

    @Override
    public boolean realmGet$closed() {
        return closed;
    }

    @Override
    public Date realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$petitionSigned() {
        return petitionSigned;
    }

    @Override
    public String realmGet$petitionText() {
        return petitionText;
    }

    @Override
    public String realmGet$petitioning() {
        return petitioning;
    }

    @Override
    public long realmGet$target() {
        return target;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public boolean realmGet$victory() {
        return victory;
    }

    @Override
    public Date realmGet$victoryDate() {
        return victoryDate;
    }

    @Override
    public long realmGet$victorySignatures() {
        return victorySignatures;
    }

    @Override
    public String realmGet$youtube() {
        return youtube;
    }

    @Override
    public void realmSet$closed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public void realmSet$dateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$petitionSigned(boolean petitionSigned) {
        this.petitionSigned = petitionSigned;
    }

    @Override
    public void realmSet$petitionText(String petitionText) {
        this.petitionText = petitionText;
    }

    @Override
    public void realmSet$petitioning(String petitioning) {
        this.petitioning = petitioning;
    }

    @Override
    public void realmSet$target(long target) {
        this.target = target;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$victory(boolean victory) {
        this.victory = victory;
    }

    @Override
    public void realmSet$victoryDate(Date victoryDate) {
        this.victoryDate = victoryDate;
    }

    @Override
    public void realmSet$victorySignatures(long victorySignatures) {
        this.victorySignatures = victorySignatures;
    }

    @Override
    public void realmSet$youtube(String youtube) {
        this.youtube = youtube;
    }

}
