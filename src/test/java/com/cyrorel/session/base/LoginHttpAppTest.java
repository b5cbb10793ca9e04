/*
 * Robolectric tests of LoginHttpApp, which signs in before running the session built by a supplier
 * and reports one HttpResult to its listener. Each test starts a local BillingServer that records
 * request paths and params. requestInfo builds an info request; the static LoginHttpApp.sessionId
 * is shared state, which the tests read and set directly. The cases cover the common and
 * third-party sign-in paths, a stale session that leads to sign-in and a resend, a refusal shown
 * as a toast with no result, and a transport failure passed to the caller.
 */
package com.cyrorel.session.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.session.response.BaseJsonResponse;
import com.tortetro.anysdk.MainActivity;

import gameserver.BillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoginHttpAppTest {
    private static final String INFO = "/json/user/info.post";
    private final List<HttpResult> results = new ArrayList<>();
    private BillingServer server;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        server = new BillingServer();
        game = BillingTestSupport.startGame(server.getUrl(), "40", BillingVersion.BUTTERFLY_GOOGLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void requestInfo() {
        LoginHttpApp app = new LoginHttpApp(game, () -> {
            BillingAbroadHttpSession session = new BillingAbroadHttpSession();
            session.setAddress(server.getUrl() + INFO);
            session.addBillingPair("aid", "aid-7");
            // buildParamPair runs after addBillingPair, so the aid is part of the built params.
            session.buildParamPair();
            return session;
        });
        app.setOnHttpResultListener(results::add);
        app.request();
    }

    private List<String> paths() {
        return server.getRequests().stream().map(r -> r.path).collect(Collectors.toList());
    }

    @Test
    public void signsInFirstThenSendsTheRequestWithTheSession() {
        requestInfo();
        // The exchange runs in the background, so the test polls until exactly one result arrives.
        BillingTestSupport.waitFor(() -> results.size() == 1);

        // With no session yet, sign-in comes first and the info request follows with the new
        // session id.
        assertEquals(List.of("/json/login.post", INFO), paths());
        BillingServer.Request login = server.getRequests().get(0);
        // The default account from the test support signs in with account player1 and password
        // secret.
        assertEquals("player1", login.params.get("account"));
        assertEquals("secret", login.params.get("pwd"));
        assertNotNull(LoginHttpApp.sessionId);
        assertEquals(LoginHttpApp.sessionId, server.getRequests().get(1).params.get("sessionId"));
        assertTrue(results.get(0).isSuccess());
        assertEquals(1, new BaseJsonResponse((String) results.get(0).getHttpSession().getResponseData()).getCode());
        // The progress dialog shown during the exchange is closed once the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherAccountTypeUsesTheThirdPartySignIn() {
        // A kakao account type sends the third-party sign-in, with the account type as a param.
        AccountManager.setCurrentAccount(new Account("kakao-55", null, "type.kakao", "aid-8"));
        requestInfo();
        BillingTestSupport.waitFor(() -> results.size() == 1);

        assertEquals(List.of("/json/login/third.post", INFO), paths());
        assertEquals("type.kakao", server.getRequests().get(0).params.get("type"));
    }

    @Test
    public void anExpiredSessionSignsInAgainAndResends() {
        // Setting the static id beforehand gives the first request a session the server does not
        // accept.
        LoginHttpApp.sessionId = "stale";
        requestInfo();
        BillingTestSupport.waitFor(() -> results.size() == 1);

        // The info request goes first with the stale id, then sign-in runs, then the info request
        // is sent again.
        assertEquals(List.of(INFO, "/json/login.post", INFO), paths());
        assertEquals("stale", server.getRequests().get(0).params.get("sessionId"));
        assertEquals(LoginHttpApp.sessionId, server.getRequests().get(2).params.get("sessionId"));
        // Draining the main looper checks that no second result arrives after the resend.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void aRefusedSignInShowsTheServersMessage() {
        // An empty password makes the server refuse sign-in; its message is shown as a toast and
        // the info request is never sent.
        AccountManager.setCurrentAccount(new Account("player1", "", "type.common", "aid-7"));
        requestInfo();
        BillingTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("account or password is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("/json/login.post"), paths());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aFailedSignInReachesTheCaller() {
        // Stopping the server first makes sign-in fail, and the listener receives REQUEST_FAIL.
        server.stop();
        requestInfo();
        BillingTestSupport.waitFor(() -> results.size() == 1);

        assertEquals(HttpResult.HttpError.REQUEST_FAIL, results.get(0).getHttpError());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
