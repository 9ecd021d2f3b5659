/*
 * Wraps the result of a login call: the JSON "login" array becomes a RealmList of LoginData, while
 * id and error are ignored by Jackson and must be set by code. Accessors go through
 * realmGet$/realmSet$ as in the other models.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.org_zennelin_apiclient_model_LoginResponseRealmProxyInterface;

/**
 * Model for login response.
 * NOTE: Get login data from login response with code like:
 *      loginResponse.getData().first();
 */
public class LoginResponse extends RealmObject implements org_zennelin_apiclient_model_LoginResponseRealmProxyInterface {

    /**
     * The primary key is never filled from JSON, so it stays 0 unless setId is called. Responses
     * stored with the same id share one Realm key.
     */
    @PrimaryKey
    @JsonIgnore
    private long id;

    /**
     * This list is null when the JSON has no "login" key, so check it before calling first() as
     * the class comment suggests.
     */
    @JsonProperty("login")
    private RealmList<LoginData> data;

    /**
     * Excluded from JSON, so this is null until code calls setError.
     */
    @JsonIgnore
    private ApiError error;

    public LoginResponse() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<LoginData> getData() {
        return realmGet$data();
    }

    public void setData(RealmList<LoginData> data) {
        realmSet$data(data);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public ApiError getError() {
        return realmGet$error();
    }

    public void setError(ApiError error) {
        realmSet$error(error);
    }

    @Override
    public RealmList<LoginData> realmGet$data() {
        return data;
    }

    @Override
    public ApiError realmGet$error() {
        return error;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$data(RealmList<LoginData> data) {
        this.data = data;
    }

    @Override
    public void realmSet$error(ApiError error) {
        this.error = error;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

}
