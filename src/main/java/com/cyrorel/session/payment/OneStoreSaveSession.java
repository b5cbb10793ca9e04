/*
 * Builds the POST that stores a One Store receipt at the host's /json/payment/onestore/save.post.
 * It sends the current account's aid, the app id, the transaction id and signdata, plus any held
 * sessionId.
 */
package com.cyrorel.session.payment;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Saves a One Store purchase receipt on the billing server.
 */
public class OneStoreSaveSession extends BillingAbroadHttpSession {
    public OneStoreSaveSession(String appId, String txid, String signdata) {
        setAddress(String.format("%s/json/payment/onestore/save.post", DataCache.getInstance().hostParams.hostAbroad));
        // Needs a signed-in player: a null current account throws here.
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("appId", appId);
        addBillingPair("txid", txid);
        addBillingPair("signdata", signdata);
        buildParamPair();
    }
}
