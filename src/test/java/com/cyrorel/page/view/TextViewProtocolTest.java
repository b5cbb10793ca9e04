/*
 * Robolectric tests of TextViewProtocol.setProtocol, which fills a TextView with terms text whose
 * ClickableSpans open WebViewPage. links opens a UserCenterPage to get a real activity, applies
 * the protocol to a new TextView, and returns the text under each span. links also stores game and
 * view, so tapLink only works after links has run. A tapped span starts a page through the game;
 * the test reads it as the next started intent and checks its page, title and url extras.
 */
package com.cyrorel.page.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingTestSupport;
import com.cyrorel.BillingVersion;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.abroad.WebViewPage;
import com.tortetro.anysdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextViewProtocolTest {
    private MainActivity game;
    private TextView view;

    /** The terms text for that game, and the text of each link in it. */
    private List<String> links(String gameId, BillingVersion version) {
        game = BillingTestSupport.startGame("http://127.0.0.1:9", gameId, version);
        BillingActivity.startPage(UserCenterPage.class);
        BillingActivity pageManager = BillingTestSupport.openStartedPage(game);
        view = new TextView(pageManager);
        TextViewProtocol.setProtocol(pageManager, view);
        Spanned text = (Spanned) view.getText();
        List<String> links = new ArrayList<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return links;
    }

    private void tapLink(int index) {
        Spanned text = (Spanned) view.getText();
        // The index follows getSpans order, the same order links reported.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
    }

    @Test
    public void tappingALinkOpensItsPage() {
        assertEquals(List.of("Terms of Service", "Privacy Policy"), links("40", BillingVersion.BUTTERFLY_GOOGLE));
        // The text has a newline before the first link.
        assertEquals("By signing up you agree to the \nTerms of Service and the Privacy Policy", view.getText().toString());

        tapLink(1);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewPage.class.getName(), page.getStringExtra("page"));
        assertEquals("Privacy Policy", page.getStringExtra("title"));
        assertEquals("http://terms.example.com/privacy.html", page.getStringExtra("url"));
    }

    @Test
    public void linksFollowTheBillingVersion() {
        // Under ONE_STORE and GOOGLE_JAPAN, game 40 shows only the terms link.
        assertEquals(List.of("Terms of Service"), links("40", BillingVersion.ONE_STORE));
        assertEquals(List.of("Terms of Service"), links("40", BillingVersion.GOOGLE_JAPAN));
        // For game 38, the second span covers the words "and the", and tapping it opens the
        // privacy address.
        assertEquals(List.of("Terms of Service", "and the"), links("38", BillingVersion.GOOGLE_JAPAN));
        tapLink(1);
        assertEquals("http://terms.example.com/privacy.html",
                shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }
}
