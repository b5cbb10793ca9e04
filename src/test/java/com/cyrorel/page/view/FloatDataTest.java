/*
 * Robolectric tests of FloatData, the list of floating-menu entries built from the game id and
 * billing version stored when the game starts. texts starts a game and maps each entry to its
 * FLOAT_TEXT key, so the expected lists show which entries each game and version gets. The click
 * test uses entry indices: onClick opens pages in the billing activity, or an external browser for
 * another game id. DataCache is read at click time, not when FloatData is built. The last test
 * mocks BillingFunction's static flags to show how Kakao sign-in and the fourth button change the
 * list.
 */
package com.cyrorel.page.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingFunction;
import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.DataCache;
import com.tortetro.anysdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FloatDataTest {

    private static List<String> texts(String gameId, BillingVersion version) {
        BillingTestSupport.startGame("http://127.0.0.1:9", gameId, version);
        return new FloatData().getData().stream().map(m -> m.get(FloatData.FLOAT_TEXT)).collect(Collectors.toList());
    }

    @Test
    public void tappingEntriesOpensTheUserCenterAndTheLinks() {
        MainActivity game = BillingTestSupport.startGame("http://127.0.0.1:9", "98", BillingVersion.BUTTERFLY_GOOGLE);
        // Built after startGame, so the entries are those of game 98 under BUTTERFLY_GOOGLE: index
        // 0 is the user center and index 1 is the notice.
        FloatData floatData = new FloatData();

        // Entry 0 opens the user center, whose content view shows the signed-in account name.
        floatData.onClick(0);
        BillingActivity userCenter = BillingTestSupport.openStartedPage(game);
        TextView account = (TextView) shadowOf(userCenter).getContentView();
        assertEquals("player1", account.getText().toString());

        // Entry 1 opens the notice inside the billing activity as a WebView titled Notice.
        floatData.onClick(1);
        BillingActivity link = BillingTestSupport.openStartedPage(game);
        assertEquals("Notice", link.getTitle().toString());
        WebView webView = (WebView) shadowOf(link).getContentView();
        assertEquals("http://game.example.com/notice", shadowOf(webView).getLastLoadedUrl());

        // The same FloatData, clicked after the game id changes to 84, sends an ACTION_VIEW intent
        // for the same notice address instead of opening an in-app page.
        DataCache.getInstance().gameId = "84";
        floatData.onClick(1);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://game.example.com/notice", browser.getDataString());
    }

    @Test
    public void entriesFollowTheGame() {
        List<String> userCenterNoticeForum = List.of("float_text_user_center", "float_text1", "float_text2");
        // Game 73 gets a Facebook entry after the user center, notice and forum entries.
        assertEquals(List.of("float_text_user_center", "float_text1", "float_text2", "float_text_fb"),
                texts("73", BillingVersion.BUTTERFLY_GOOGLE));
        assertEquals(userCenterNoticeForum, texts("84", BillingVersion.BUTTERFLY_GOOGLE));
        // Under ONE_STORE, game 88 has no user-center entry; under GOOGLE_JAPAN it gets all three.
        assertEquals(List.of("float_text1", "float_text2"), texts("88", BillingVersion.ONE_STORE));
        assertEquals(userCenterNoticeForum, texts("88", BillingVersion.GOOGLE_JAPAN));
        // Under GOOGLE_JAPAN, game 98 has no forum entry, while game 12 gets the same three
        // entries as game 84.
        assertEquals(List.of("float_text_user_center", "float_text1"), texts("98", BillingVersion.GOOGLE_JAPAN));
        assertEquals(userCenterNoticeForum, texts("12", BillingVersion.GOOGLE_JAPAN));
    }

    @Test
    public void kakaoSignInAndTheFourthButtonChangeTheEntries() {
        try (MockedStatic<BillingFunction> config = Mockito.mockStatic(BillingFunction.class)) {
            config.when(BillingFunction::hasLoginKaKao).thenReturn(true);
            config.when(BillingFunction::needFloatButton4).thenReturn(true);
            BillingTestSupport.startGame("http://127.0.0.1:9", "84", BillingVersion.BUTTERFLY_GOOGLE);
            List<Map<String, String>> data = new FloatData().getData();

            // With Kakao sign-in on, the notice entry carries the Kakao URL key.
            assertEquals("float_url1_kakao", data.get(1).get(FloatData.FLOAT_URL));
            // With both flags set, the third entry is float_text3, where game 84 otherwise shows
            // float_text2.
            assertEquals(List.of("float_text_user_center", "float_text1", "float_text3"),
                    data.stream().map(m -> m.get(FloatData.FLOAT_TEXT)).collect(Collectors.toList()));
        }
    }
}
