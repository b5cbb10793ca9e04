package com.cyrorel.session.base;

import com.cyrorel.net.http.HttpSession;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the billing server; it carries the held login session, if any.
 */
public class BillingAbroadHttpSession extends HttpSession {
    private final Map<String, String> billingPairs = new LinkedHashMap<>();

    public void addBillingPair(String name, String value) {
        billingPairs.put(name, value);
    }

    /** Call once every pair is added: they become the POST parameters. */
    public void buildParamPair() {
        Map<String, String> params = new LinkedHashMap<>(billingPairs);
        if (LoginHttpApp.sessionId != null) {
            params.put("sessionId", LoginHttpApp.sessionId);
        }
        setParams(params);
    }
}
