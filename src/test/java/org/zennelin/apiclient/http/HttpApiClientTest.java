/*
 * Builds the app's ApiClient with the protocol and host from the app's string resources and an API
 * key the server rejects. It then checks that fetchConfig throws an ApiException whose message is
 * the server's error code.
 */
package org.zennelin.apiclient.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.apiclient.ApiClient;
import org.zennelin.apiclient.model.ApiException;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class HttpApiClientTest extends AppTestCase {

    @Test
    public void serverFailureThrowsApiExceptionWithTheServersError() {
        Context app = AppHost.app();
        ApiClient client = RoboGuice.getInjector(app).getInstance(ApiClient.class)
                .setProtocol(app.getString(R.string.petitions_protocol))
                .setHost(app.getString(R.string.petitions_host))
                .setApiKey("not-the-key");
        // The exception's message carries the server's error code as sent, not a generic failure
        // text.
        ApiException badKey = assertThrows(ApiException.class, client::fetchConfig);
        assertEquals("invalid_api_key", badKey.getMessage());
    }
}
