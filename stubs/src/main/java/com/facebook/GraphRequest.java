// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the local account
// (LocalAccount) with the fields asked for in the "fields" parameter.
package com.facebook;

import android.os.Bundle;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request on the calling thread. */
    GraphResponse execute() {
        Properties account = LocalAccount.load();
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields").split(",")) {
                String value = account.getProperty(field);
                if (value == null) {
                    continue;
                }
                // The Graph API sends the time zone as a number.
                if (field.equals("timezone")) {
                    me.put(field, Double.parseDouble(value));
                } else {
                    me.put(field, value);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            return new GraphResponse(null);
        }
        return new GraphResponse(me);
    }

    void deliver(GraphResponse response) {
        callback.onCompleted(response.getJSONObject(), response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
