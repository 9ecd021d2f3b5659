// Stand-in for the accessor interface Realm's annotation processor generates for PetitionDetail:
// the realmGet$/realmSet$ pairs the model implements.
package io.realm;

import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionData;

public interface org_zennelin_apiclient_model_PetitionDetailRealmProxyInterface {
    Petition realmGet$petition();
    PetitionData realmGet$petitionDetail();
    void realmSet$petition(Petition petition);
    void realmSet$petitionDetail(PetitionData petitionDetail);
}
