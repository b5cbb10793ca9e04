/*
 * Reads code and message, then the sessionId, from a sign-in answer.
 */
package com.cyrorel.session.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in answer; it holds the new "sessionId".
 */
public class BillingLoginResponse extends AbstractBaseResponse {
    private String sessionId;

    public BillingLoginResponse(String responseString) {
        setResponseJson(responseString);
        try {
            // Parses the text a second time. A missing sessionId stays null rather than empty, and
            // non-JSON text also leaves it null after the logged error.
            sessionId = new JSONObject(responseString).optString("sessionId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        return sessionId;
    }
}
