/*
 * Robolectric tests that open the JCard payment page for a started game and check how it ends: the
 * toast shown, whether the page finishes, and which callbacks reach the game. The pay helper
 * writes the sandbox flag into the shared DataCache after the game starts and before the page
 * opens. One test runs the unmocked SDK path and expects a "not paid" failure with no callbacks.
 * The other mocks JCardSdk's static methods so that pay reports a paid result, then checks the
 * init and pay arguments.
 */
package com.cyrorel.page.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingEncode;
import com.jcard.JCardSdk;
import com.jcard.listener.JCardListener;
import com.jcard.vo.JCardResultVo;
import com.tortetro.anysdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JCardPageTest {

    /**
     * The calls run in a fixed order: startGame fills the cache, the sandbox flag then overrides
     * it, and startPage comes before openStartedPage, which returns the BillingActivity that the
     * game started.
     */
    private static BillingActivity pay(boolean sandbox) {
        MainActivity game = BillingTestSupport.startGame("http://127.0.0.1:9", "40", BillingVersion.BUTTERFLY_GOOGLE);
        DataCache.getInstance().isSandbox = sandbox;
        BillingActivity.startPage(JCardPage.class);
        return BillingTestSupport.openStartedPage(game);
    }

    @Test
    public void theStandInAnswersUnpaid() {
        BillingActivity page = pay(false);

        assertTrue(page.isFinishing());
        assertEquals("Payment failed-not paid: payment stand-in", ShadowToast.getTextOfLatestToast());
        assertTrue(BillingTestSupport.CALLBACKS.isEmpty());
    }

    @Test
    public void aPaidAnswerTellsTheGame() {
        try (MockedStatic<JCardSdk> sdk = mockStatic(JCardSdk.class)) {
            sdk.when(() -> JCardSdk.pay(any(), anyString(), anyString(), anyString(), anyString(), anyString(),
                    anyInt(), anyString(), anyString(), any())).thenAnswer(call -> {
                JCardResultVo paid = new JCardResultVo();
                // Flag "1" together with a true SignCodeVerifyResult is the result the page is
                // expected to treat as paid.
                paid.Flag = "1";
                paid.SignCodeVerifyResult = true;
                ((JCardListener) call.getArgument(9)).onSuccess(paid);
                return null;
            });
            BillingActivity page = pay(true);

            // With sandbox true, init is expected with the sandbox service key and a true last
            // argument.
            sdk.verify(() -> JCardSdk.initSdk(page, "jcard-service-code", "jcard-sandbox-service-key", true));
            // The memo is "test_" plus the MD5 of "test", the service code, the order id and the
            // key, joined in that order.
            String memo = "test_" + BillingEncode.MD5("testjcard-service-codeORDER-1jcard-sandbox-service-key");
            // The order id, aid, amount 1200 and product gem_100 come from the test support's
            // order data; the two anyString slots are not pinned.
            sdk.verify(() -> JCardSdk.pay(eq(page), eq("ORDER-1"), eq("aid-7"), eq(memo), anyString(), anyString(),
                    eq(1200), eq(""), eq("gem_100"), any()));
            assertTrue(page.isFinishing());
            assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("1 action.payment ORDER-1"), BillingTestSupport.CALLBACKS);
        }
    }
}
