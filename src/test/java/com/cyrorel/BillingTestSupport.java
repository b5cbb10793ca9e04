package com.cyrorel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.LoginHttpApp;
import com.tortetro.anysdk.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Sets the game up as it is before it opens a billing page: MainActivity running, DataCache
 * filled, a player signed in.
 */
public final class BillingTestSupport {
    /** What the game's billing callback was told, one "code action param" line per call. */
    public static final List<String> CALLBACKS = new ArrayList<>();

    public static MainActivity startGame(String host, String gameId, BillingVersion version) {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataCache cache = DataCache.getInstance();
        cache.hostParams.hostAbroad = host;
        cache.serverId = "s1";
        cache.gameId = gameId;
        cache.isSandbox = true;
        cache.billingVersion = version;
        cache.importParams.productId = "gem_100";
        cache.importParams.productName = "100 Gems";
        cache.importParams.productPrice = "1200";
        cache.importParams.order = "ORDER-1";
        CALLBACKS.clear();
        cache.importParams.billingCallback = (code, action, params) -> CALLBACKS.add(code + " " + action + " " + params[0]);
        AccountManager.setCurrentAccount(new Account("player1", "secret", "type.common", "aid-7"));
        LoginHttpApp.sessionId = null;
        return game;
    }

    /** Creates the BillingActivity that the game was last asked to start. */
    public static BillingActivity openStartedPage(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
