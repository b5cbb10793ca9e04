/*
 * Builds the POST session that creates a card order for points. The address is the abroad host
 * followed by a fixed path. The billing pairs are the account aid, the server id, a paymentId
 * chosen from the pay type, the product id as cardCode, a count of one and the local IP. Every
 * pair is added before buildParamPair runs at the end of the constructor.
 */
package com.cyrorel.session.payment;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;
import com.cyrorel.util.BillingUtil;

public class CreateCardOrderSession extends BillingAbroadHttpSession {
    public CreateCardOrderSession(int payType){
        DataCache dataCache = DataCache.getInstance();

        String address = String.format("%s/json/payment/points/order/card/create.post", dataCache.hostParams.hostAbroad);
        setAddress(address);

        String aid = AccountManager.getCurrentAccount().getAid();
        addBillingPair("aid", aid);

        String serverID = dataCache.serverId;
        addBillingPair("serverId", serverID);

        // Pay types not listed here send no paymentId
        if (payType == 101) {
            addBillingPair("paymentId", "602");
        } else if (payType == 102) {
            addBillingPair("paymentId", "40");
        } else if (payType == 103) {
            addBillingPair("paymentId", "120");
        } else if (payType == 104) {
            addBillingPair("paymentId", "119");
        } else if (payType == 203) {
            // Pay type 203 is the only one that also sends a paymentType.
            addBillingPair("paymentId", "113");
            addBillingPair("paymentType", "GGCOIN");
        } else if (payType == 204) {
            addBillingPair("paymentId", "114");
        } else if (payType == 205) {
            addBillingPair("paymentId", "118");
        } else if (payType == 206) {
            // For pay type 206 the paymentId depends on the game: gameId "44" gives 1146, and any
            // id other than 40, 44 or 84 gives 1240.
            if (dataCache.gameId.equals("40")) {
                addBillingPair("paymentId", "1140");
            } else if (dataCache.gameId.equals("44")) {
                addBillingPair("paymentId", "1146");
            } else if (dataCache.gameId.equals("84")) {
                addBillingPair("paymentId", "1148");
            }else{
                addBillingPair("paymentId", "1240");
            }
        } else if (payType == 209) {
            addBillingPair("paymentId", "128");
        } else if (payType == 210) {
            addBillingPair("paymentId", "1051");
        } else if (payType == 211) {
            addBillingPair("paymentId", "341");
        }

        addBillingPair("cardCode", dataCache.importParams.productId);
        // Each order is for exactly one card of the product set in importParams.
        addBillingPair("number", "1");

        String ipAddress = BillingUtil.getLocalIp();

        addBillingPair("clientIp", ipAddress);

        buildParamPair();
    }
}
