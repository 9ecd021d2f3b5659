// Stand-in for the accessor interface Realm's annotation processor generates for LoginResponse:
// the realmGet$/realmSet$ pairs the model implements.
package io.realm;

import org.zennelin.apiclient.model.ApiError;
import org.zennelin.apiclient.model.LoginData;

public interface org_zennelin_apiclient_model_LoginResponseRealmProxyInterface {
    RealmList<LoginData> realmGet$data();
    ApiError realmGet$error();
    long realmGet$id();
    void realmSet$data(RealmList<LoginData> data);
    void realmSet$error(ApiError error);
    void realmSet$id(long id);
}
