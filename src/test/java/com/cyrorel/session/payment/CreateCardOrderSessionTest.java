/*
 * Robolectric tests of CreateCardOrderSession, which builds the card-order request for a pay type.
 * The first test sends the order through LoginHttpApp to a local BillingServer, so request 0 is
 * the sign-in and request 1 is the order. It checks the exact order params and that the raw server
 * answer comes back. The second test calls getParams directly: paymentId depends on the pay type
 * and, for type 206, on the game id read from DataCache when the session is built.
 */
package com.cyrorel.session.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.util.BillingUtil;

import gameserver.BillingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateCardOrderSessionTest {

    @Test
    public void cardOrderReachesTheServerAndItsAnswerComesBack() throws Exception {
        BillingServer server = new BillingServer();
        try {
            List<HttpResult> results = new ArrayList<>();
            LoginHttpApp app = new LoginHttpApp(
                    BillingTestSupport.startGame(server.getUrl(), "40", BillingVersion.BUTTERFLY_MORE_PAYMENT),
                    () -> new CreateCardOrderSession(203));
            app.setOnHttpResultListener(results::add);
            app.request();
            BillingTestSupport.waitFor(() -> results.size() == 1);

            BillingServer.Request order = server.getRequests().get(1);
            assertEquals("/json/payment/points/order/card/create.post", order.path);
            // Map equality means no extra params are allowed, and the sessionId must be the one
            // the sign-in set.
            assertEquals(Map.of("aid", "aid-7", "serverId", "s1", "paymentId", "113", "paymentType", "GGCOIN",
                    "cardCode", "gem_100", "number", "1", "clientIp", BillingUtil.getLocalIp(),
                    "sessionId", LoginHttpApp.sessionId), order.params);
            assertEquals("{\"code\":1,\"sessionId\":\"" + LoginHttpApp.sessionId + "\"}",
                    results.get(0).getHttpSession().getResponseData());
        } finally {
            // Stopping the server in finally keeps it from running on after a failed assertion.
            server.stop();
        }
    }

    @Test
    public void paymentIdFollowsThePayTypeAndForType206TheGame() {
        BillingTestSupport.startGame("http://127.0.0.1:9", "84", BillingVersion.BUTTERFLY_GOOGLE);
        // Pay type 206 gives 1148 for game 84 and 1240 for game 7, and each value is fixed when
        // the session is constructed.
        assertEquals("602", new CreateCardOrderSession(101).getParams().get("paymentId"));
        assertEquals("1148", new CreateCardOrderSession(206).getParams().get("paymentId"));
        DataCache.getInstance().gameId = "7";
        assertEquals("1240", new CreateCardOrderSession(206).getParams().get("paymentId"));

        // An unlisted pay type leaves out both paymentId and paymentType, yet the address is still
        // built from the host.
        Map<String, String> unlisted = new CreateCardOrderSession(999).getParams();
        assertFalse(unlisted.containsKey("paymentId"));
        assertFalse(unlisted.containsKey("paymentType"));
        assertEquals("http://127.0.0.1:9/json/payment/points/order/card/create.post",
                new CreateCardOrderSession(999).getAddress());
    }
}
