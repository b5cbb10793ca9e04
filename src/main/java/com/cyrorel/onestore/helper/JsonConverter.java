package com.cyrorel.onestore.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonConverter {

    /**
     * The plugin's answer, or null for text that is not such JSON.
     */
    public Response fromJson(String json) {
        try {
            Response response = new Gson().fromJson(json, Response.class);
            return response == null || response.result == null ? null : response;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
