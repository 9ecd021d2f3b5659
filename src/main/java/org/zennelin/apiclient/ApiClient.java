/*
 * Declares the app's calls to its petition server. These cover petition lists, related and
 * important petitions, search, one petition's details and signatures, the menu, config, signing,
 * ads consent, email login, registration, password reset and Facebook login. Each call returns a
 * typed response or throws ApiException or IOException. Device info can be fetched, stored and
 * read back.
 */
package org.zennelin.apiclient;

import java.io.IOException;

import org.zennelin.apiclient.model.ApiException;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.ConsentResponse;
import org.zennelin.apiclient.model.DeviceInfo;
import org.zennelin.apiclient.model.LoginResponse;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.PetitionSignatures;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.apiclient.model.RelatedPetitions;
import org.zennelin.apiclient.model.ResetResponse;
import org.zennelin.apiclient.model.SignResponse;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.YouSignMenu;

public interface ApiClient {

    PetitionsResponse fetchPetitions(String email) throws ApiException, IOException;

    RelatedPetitions fetchRelated(long petitionId, String email) throws
            ApiException, IOException;

    PetitionsResponse fetchImportantPetitions(String email) throws ApiException,
            IOException;

    PetitionsResponse search(String term) throws ApiException, IOException;

    PetitionDetails fetchPetition(long petitionId, String email)
            throws ApiException, IOException;

    PetitionSignatures fetchSignatures(long petitionId) throws ApiException, IOException;

    YouSignMenu fetchMenu() throws ApiException, IOException;

    SignResponse sign(long petitionId, String email, String name, String oauthUid, String
            comment) throws ApiException, IOException;

    ConsentResponse sendAdsConsent(boolean personalized, String adsId) throws IOException,
            ApiException;

    LoginResponse login(User user) throws
            ApiException, IOException;

    LoginResponse register(User user) throws
            ApiException, IOException;

    ResetResponse resetPass(User user) throws
            ApiException, IOException;

    /**
     * The setters return an ApiClient so configuration calls can be chained on one line.
     */
    ApiClient setConfig(Config config);

    LoginResponse facebookLogin(User user, String accessToken) throws ApiException,
            IOException;

    ApiClient setDeviceInfo(DeviceInfo deviceInfo);

    ApiClient setApiKey(String apiKey);

    ApiClient setHost(String host);

    ApiClient setProtocol(String protocol);

    Config fetchConfig() throws IOException, ApiException;

    DeviceInfo fetchDeviceInfo() throws ApiException, IOException;

    DeviceInfo getDeviceInfo();
}
