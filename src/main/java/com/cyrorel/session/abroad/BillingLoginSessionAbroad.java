/*
 * Builds the password sign-in POST to the configured host's /json/login.post, sending account and
 * pwd, plus the held sessionId if one exists. hostAbroad must be set beforehand.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Signs in with account name and password.
 */
public class BillingLoginSessionAbroad extends BillingAbroadHttpSession {
    public BillingLoginSessionAbroad(String account, String pwd) {
        setAddress(String.format("%s/json/login.post", DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("account", account);
        addBillingPair("pwd", pwd);
        buildParamPair();
    }
}
