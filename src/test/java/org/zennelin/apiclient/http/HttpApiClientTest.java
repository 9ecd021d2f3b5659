package org.zennelin.apiclient.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.apiclient.ApiClient;
import org.zennelin.apiclient.model.ApiException;
import org.zennelin.apiclient.model.LoginData;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.apiclient.model.User;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class HttpApiClientTest extends AppTestCase {

    /** The injected client, set up as HttpService does it. */
    private static ApiClient client(String apiKey) {
        Context app = AppHost.app();
        return RoboGuice.getInjector(app).getInstance(ApiClient.class)
                .setProtocol(app.getString(R.string.petitions_protocol))
                .setHost(app.getString(R.string.petitions_host))
                .setApiKey(apiKey);
    }

    private static ApiClient client() {
        return client(AppHost.app().getString(R.string.petitions_api_key));
    }

    @Test
    public void encodedParametersReachTheServer() throws Exception {
        ApiClient client = client();
        client.setConfig(client.fetchConfig());
        User jane = new User.Builder().setEmail("jane@example.com").setPassword("secret123").build();
        LoginData login = client.login(jane).getData().first();
        assertEquals("loginok", login.getStatus());
        assertEquals("Jane Doe", login.getName());
        PetitionsResponse found = client.search("River Path");
        assertEquals(1, found.getPetitions().size());
        assertEquals(101, found.getPetitions().get(0).getId());
    }

    @Test
    public void failuresThrowApiException() {
        ApiException badKey = assertThrows(ApiException.class, () -> client("not-the-key").fetchConfig());
        assertEquals("invalid_api_key", badKey.getMessage());
        ApiException noConfig = assertThrows(ApiException.class, () -> client().fetchPetitions(null));
        assertEquals("Config missing!", noConfig.getMessage());
    }
}
