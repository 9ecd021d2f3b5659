/*
 * Summary of one petition: id, name, photo links, author and signature count, read from JSON and
 * stored in Realm keyed by id. PetitionDetailDeserializer reads this class and PetitionData from
 * the same JSON object, so both get the same "id". Accessors go through realmGet$/realmSet$ so a
 * Realm proxy can supply the stored values.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.org_zennelin_apiclient_model_PetitionRealmProxyInterface;

public class Petition extends RealmObject implements org_zennelin_apiclient_model_PetitionRealmProxyInterface {

    /**
     * The primary key comes from JSON "id". A missing key leaves 0, so two petitions sent without
     * ids clash on key 0 when stored.
     */
    @PrimaryKey
    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    /**
     * photo and photo_resize are separate strings, and nothing here derives one from the other.
     */
    @JsonProperty("photo")
    private String photo;

    @JsonProperty("photo_resize")
    private String photoResize;

    @JsonProperty("author")
    private String author;

    /**
     * Held as a long; a missing "signatures" key leaves 0, which reads the same as a real count of
     * zero.
     */
    @JsonProperty("signatures")
    private long signatures;

    /**
     * Sets up the proxy context when Realm creates the object; a plain new Petition() has id 0 and
     * null strings.
     */
    public Petition() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public long getSignatures() {
        return realmGet$signatures();
    }

    public void setSignatures(long signatures) {
        realmSet$signatures(signatures);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getPhotoResize() {
        return realmGet$photoResize();
    }

    public void setPhotoResize(String photoResize) {
        realmSet$photoResize(photoResize);
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$photoResize() {
        return photoResize;
    }

    @Override
    public long realmGet$signatures() {
        return signatures;
    }

    @Override
    public void realmSet$author(String author) {
        this.author = author;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$photoResize(String photoResize) {
        this.photoResize = photoResize;
    }

    @Override
    public void realmSet$signatures(long signatures) {
        this.signatures = signatures;
    }

}
