/*
 * Robolectric tests of the OneStore payment page against a local BillingServer that records each
 * request's path and params. Every test starts the game against that server in setUp and stops the
 * server in tearDown. paidStore mocks the static IapPlugin.getPlugin so the plugin answers a
 * payment with a success receipt and every command with code 0000. Without that mock the purchase
 * request fails. The tests follow the page through save, the product command and consume. They
 * also check the retry lines the page logs under its tag when save cannot reach the host.
 */
package com.cyrorel.page.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.DataCache;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.tortetro.anysdk.MainActivity;

import gameserver.BillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OneStorePageTest {
    /**
     * Holds the command strings passed to sendCommandRequest, in call order; it is filled only
     * while paidStore is active.
     */
    private final List<String> commands = new ArrayList<>();
    private BillingServer server;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        server = new BillingServer();
        game = BillingTestSupport.startGame(server.getUrl(), "88", BillingVersion.ONE_STORE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store answers paid; only this test code can make it so. */
    private MockedStatic<IapPlugin> paidStore() {
        IapPlugin plugin = mock(IapPlugin.class);
        // The payment answer carries txid TX-9 and receipt RECEIPT-9, which the page is expected
        // to forward to the consume and save calls.
        doAnswer(call -> {
            ((IapPlugin.RequestCallback) call.getArgument(0)).onResponse(new IapResponse(
                    "{\"result\":{\"code\":\"0000\",\"message\":\"ok\",\"txid\":\"TX-9\",\"receipt\":\"RECEIPT-9\"}}"));
            return null;
        }).when(plugin).sendPaymentRequest(any(), any());
        // Each command request is recorded and answered at once with code 0000, and the returned
        // Bundle carries a request id.
        doAnswer(call -> {
            commands.add(call.getArgument(0));
            ((IapPlugin.RequestCallback) call.getArgument(1)).onResponse(new IapResponse("{\"result\":{\"code\":\"0000\"}}"));
            Bundle bundle = new Bundle();
            bundle.putString("req.id", "r1");
            return bundle;
        }).when(plugin).sendCommandRequest(anyString(), any());
        // The caller must close the returned MockedStatic, as the tests do with
        // try-with-resources, so that the static mock ends when the test does.
        MockedStatic<IapPlugin> store = mockStatic(IapPlugin.class);
        store.when(() -> IapPlugin.getPlugin(any(), anyString())).thenReturn(plugin);
        return store;
    }

    private BillingActivity openPage() {
        BillingActivity.startPage(OneStorePage.class);
        return BillingTestSupport.openStartedPage(game);
    }

    /**
     * Keeps only the messages logged under the page's tag that begin with "save:  " (two spaces),
     * giving the sequence of save attempts.
     */
    private static List<String> saveLogs() {
        return ShadowLog.getLogsForTag("@CyroRel.OneStorePage").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("save:  ")).collect(Collectors.toList());
    }

    @Test
    public void theStandInAnswersUnpaid() {
        BillingActivity page = openPage();
        // The page finishes asynchronously, so the test polls until it does.
        BillingTestSupport.waitFor(page::isFinishing);

        assertEquals("Failed to request to purchase a item", ShadowToast.getTextOfLatestToast());
        // When the purchase request fails, no request reaches the server and the game gets no
        // callback.
        assertTrue(server.getRequests().isEmpty());
        assertTrue(BillingTestSupport.CALLBACKS.isEmpty());
    }

    @Test
    public void aPaidAnswerIsSavedUsedAndConsumed() {
        try (MockedStatic<IapPlugin> store = paidStore()) {
            BillingActivity page = openPage();
            // Waits for the game callback, which arrives only after consume.
            BillingTestSupport.waitFor(() -> !BillingTestSupport.CALLBACKS.isEmpty());

            List<BillingServer.Request> requests = server.getRequests();
            // The expected order is save first with the receipt as signdata, then the command
            // naming the product, then consume with the order id and txid.
            assertEquals("/json/payment/onestore/save.post", requests.get(0).path);
            assertEquals("RECEIPT-9", requests.get(0).params.get("signdata"));
            assertEquals("aid-7", requests.get(0).params.get("aid"));
            assertTrue(commands.get(0), commands.get(0).contains("gem_100"));
            assertEquals("/json/payment/onestore/consume.post", requests.get(1).path);
            assertEquals("ORDER-1", requests.get(1).params.get("order"));
            assertEquals("TX-9", requests.get(1).params.get("txid"));
            assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("1 action.payment ORDER-1"), BillingTestSupport.CALLBACKS);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void aFailedSaveIsTriedThreeTimesInAll() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at once leaves a port that
        // refuses connections, so each save fails quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            DataCache.getInstance().hostParams.hostAbroad = "http://127.0.0.1:" + socket.getLocalPort();
        }
        try (MockedStatic<IapPlugin> store = paidStore()) {
            BillingActivity page = openPage();
            BillingTestSupport.waitFor(page::isFinishing);

            // The counter runs down from 3 to 1, and each start is followed by a fail: three
            // attempts in all, then no callback.
            assertEquals(List.of("save:  start-times-3", "save:  fail-times-3", "save:  start-times-2",
                    "save:  fail-times-2", "save:  start-times-1", "save:  fail-times-1"), saveLogs());
            assertTrue(BillingTestSupport.CALLBACKS.isEmpty());
        }
    }

    @Test
    public void aCancelledSaveFinishesAtOnce() throws Exception {
        // This socket stays open with a backlog of 1 but never accepts, so the save request hangs
        // and the progress dialog stays up long enough to be cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             MockedStatic<IapPlugin> store = paidStore()) {
            DataCache.getInstance().hostParams.hostAbroad = "http://127.0.0.1:" + silent.getLocalPort();
            BillingActivity page = openPage();
            BillingTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ShadowDialog.getLatestDialog().cancel();
            BillingTestSupport.waitFor(page::isFinishing);

            // Cancelling during the first attempt logs cancel instead of fail, and no further
            // attempt starts.
            assertEquals(List.of("save:  start-times-3", "save:  cancel-times-3"), saveLogs());
        }
    }
}
