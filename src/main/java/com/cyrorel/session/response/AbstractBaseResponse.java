package com.cyrorel.session.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "code" and "message" every server answer holds; text that is not JSON leaves code 0.
 */
public abstract class AbstractBaseResponse {
    private int code;
    private String message;

    protected void setResponseJson(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.optInt("code");
            message = jsonObject.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
