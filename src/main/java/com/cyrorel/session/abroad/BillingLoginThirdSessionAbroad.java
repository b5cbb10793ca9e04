/*
 * Builds the third-party sign-in POST to /json/login/third.post from the current account's name
 * and type, with no password. buildParamPair appends any sessionId already held.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Signs the current third-party account in.
 */
public class BillingLoginThirdSessionAbroad extends BillingAbroadHttpSession {
    public BillingLoginThirdSessionAbroad() {
        setAddress(String.format("%s/json/login/third.post", DataCache.getInstance().hostParams.hostAbroad));
        // A player must already be set as current: a null account throws on the next line.
        Account account = AccountManager.getCurrentAccount();
        addBillingPair("account", account.getAccount());
        addBillingPair("type", account.getType());
        buildParamPair();
    }
}
