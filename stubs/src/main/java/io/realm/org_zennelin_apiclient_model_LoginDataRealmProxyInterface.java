// Stand-in for the accessor interface Realm's annotation processor generates for LoginData:
// the realmGet$/realmSet$ pairs the model implements.
package io.realm;


public interface org_zennelin_apiclient_model_LoginDataRealmProxyInterface {
    String realmGet$city();
    String realmGet$country();
    String realmGet$email();
    String realmGet$error();
    String realmGet$fbusername();
    String realmGet$firstName();
    String realmGet$ip();
    String realmGet$joinDate();
    String realmGet$joinTime();
    String realmGet$lastName();
    String realmGet$name();
    String realmGet$oauthProvider();
    String realmGet$oauthUid();
    String realmGet$status();
    String realmGet$timezone();
    String realmGet$userId();
    void realmSet$city(String city);
    void realmSet$country(String country);
    void realmSet$email(String email);
    void realmSet$error(String error);
    void realmSet$fbusername(String fbusername);
    void realmSet$firstName(String firstName);
    void realmSet$ip(String ip);
    void realmSet$joinDate(String joinDate);
    void realmSet$joinTime(String joinTime);
    void realmSet$lastName(String lastName);
    void realmSet$name(String name);
    void realmSet$oauthProvider(String oauthProvider);
    void realmSet$oauthUid(String oauthUid);
    void realmSet$status(String status);
    void realmSet$timezone(String timezone);
    void realmSet$userId(String userId);
}
