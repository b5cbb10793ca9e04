package com.cyrorel.session.payment;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Tells the billing server that a saved One Store purchase was used for the game's order.
 */
public class OneStoreConsumeSession extends BillingAbroadHttpSession {
    public OneStoreConsumeSession(String appId, String order, String txid, String signdata) {
        setAddress(String.format("%s/json/payment/onestore/consume.post", DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("appId", appId);
        addBillingPair("order", order);
        addBillingPair("txid", txid);
        addBillingPair("signdata", signdata);
        buildParamPair();
    }
}
