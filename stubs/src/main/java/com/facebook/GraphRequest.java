// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the local account
// (LocalAccount) with the fields asked for in the "fields" parameter.
package com.facebook;

import android.os.Bundle;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    /** The Graph API's answer when no fields are asked for. */
    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request on the calling thread. */
    GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, "an active access token must be used");
        }
        Properties account = LocalAccount.load();
        String fields = parameters.getString("fields", DEFAULT_FIELDS);
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String value = account.getProperty(field.trim());
                if (value == null) {
                    continue;
                }
                // The Graph API sends the time zone as a number.
                if (field.trim().equals("timezone")) {
                    me.put("timezone", Double.parseDouble(value));
                } else {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            return new GraphResponse(null, e.toString());
        }
        return new GraphResponse(me, null);
    }

    void deliver(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
