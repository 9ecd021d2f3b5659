// Stand-in for the accessor interface Realm's annotation processor generates for Petition:
// the realmGet$/realmSet$ pairs the model implements.
package io.realm;


public interface org_zennelin_apiclient_model_PetitionRealmProxyInterface {
    String realmGet$author();
    long realmGet$id();
    String realmGet$name();
    String realmGet$photo();
    String realmGet$photoResize();
    long realmGet$signatures();
    void realmSet$author(String author);
    void realmSet$id(long id);
    void realmSet$name(String name);
    void realmSet$photo(String photo);
    void realmSet$photoResize(String photoResize);
    void realmSet$signatures(long signatures);
}
