// Stand-in for the accessor interface Realm's annotation processor generates for PetitionData:
// the realmGet$/realmSet$ pairs the model implements.
package io.realm;

import java.util.Date;

public interface org_zennelin_apiclient_model_PetitionDataRealmProxyInterface {
    boolean realmGet$closed();
    Date realmGet$dateTime();
    String realmGet$extra();
    long realmGet$id();
    boolean realmGet$petitionSigned();
    String realmGet$petitionText();
    String realmGet$petitioning();
    long realmGet$target();
    String realmGet$url();
    boolean realmGet$victory();
    Date realmGet$victoryDate();
    long realmGet$victorySignatures();
    String realmGet$youtube();
    void realmSet$closed(boolean closed);
    void realmSet$dateTime(Date dateTime);
    void realmSet$extra(String extra);
    void realmSet$id(long id);
    void realmSet$petitionSigned(boolean petitionSigned);
    void realmSet$petitionText(String petitionText);
    void realmSet$petitioning(String petitioning);
    void realmSet$target(long target);
    void realmSet$url(String url);
    void realmSet$victory(boolean victory);
    void realmSet$victoryDate(Date victoryDate);
    void realmSet$victorySignatures(long victorySignatures);
    void realmSet$youtube(String youtube);
}
