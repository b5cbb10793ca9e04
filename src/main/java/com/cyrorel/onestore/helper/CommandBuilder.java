package com.cyrorel.onestore.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON commands sent to the One Store IAP plugin.
 */
public class CommandBuilder {

    /** The command that uses up (consumes) the given products of the app. */
    public String itemUse(String appId, String[] productIds) {
        try {
            JSONArray products = new JSONArray();
            for (String productId : productIds) {
                products.put(new JSONObject().put("product_id", productId));
            }
            JSONObject param = new JSONObject().put("appid", appId).put("product_id", products);
            return new JSONObject().put("method", "item_use").put("param", param).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
