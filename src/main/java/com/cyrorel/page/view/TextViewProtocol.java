/*
 * Fills a TextView with the registration agreement text and makes parts of it tappable. Each link
 * is a TextViewSpan that, when tapped, forwards the page manager to WebViewPage with a title and a
 * URL read from config. The first link is always added. The billing version, and for one case the
 * game id, decide whether a second link follows. The movement method is set last so the appended
 * spans receive taps.
 */
package com.cyrorel.page.view;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.util.Res;
import com.cyrorel.util.TextViewSpan;

public class TextViewProtocol {

    public static final void setProtocol(final IPageManager pageManager, TextView view) {
        // Clears earlier content first, so calling this again rebuilds the text instead of
        // appending it a second time.
        view.setText("");
        view.append(Res.getString("register_protocol_text1"));
        view.append(" ");
        view.append("\n");
        TextViewSpan span1 = new TextViewSpan(Res.getString("register_protocol_text2"));
        span1.setColor(0xFF048FFB);
        // The title and URL are read when the link is tapped, not when the text is built.
        span1.setOnClick(new TextViewSpan.OnClick() {
            @Override
            public void onTextViewSpanClick() {
                Bundle bundle = new Bundle();
                bundle.putString("title", Res.getString("register_protocol_text2"));
                bundle.putString("url", Res.getConfigString("config_register_protocol"));
                pageManager.forward(WebViewPage.class, bundle);
            }
        });
        view.append(span1.getSpan());

        DataCache dataCache = DataCache.getInstance();
        // Java matches enum labels regardless of their order, so placing default first still lets
        // the named cases below run.
        switch (dataCache.billingVersion) {
            default:
                break;
            // These three billing versions get the extra text as plain text, followed by a second
            // link to the second agreement URL.
            case BUTTERFLY_GOOGLE:
            case BUTTERFLY_MORE_PAYMENT:
            case BUTTERFLY_GOOGLE_JAPAN:
                view.append(" ");
                view.append(Res.getString("register_protocol_text3"));
                view.append(" ");
                TextViewSpan span2 = new TextViewSpan(Res.getString("register_protocol_text4"));
                span2.setColor(0xFF048FFB);
                span2.setOnClick(new TextViewSpan.OnClick() {
                    @Override
                    public void onTextViewSpanClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", Res.getString("register_protocol_text4"));
                        bundle.putString("url", Res.getConfigString("config_register_protocol2"));
                        pageManager.forward(WebViewPage.class, bundle);
                    }
                });
                view.append(span2.getSpan());
                break;
            // For GOOGLE_JAPAN only game "38" gets a second link, and it reuses the extra text as
            // the clickable label instead of adding a fourth string.
            case GOOGLE_JAPAN:
                if (dataCache.gameId.equals("38")) {
                    view.append(" ");
                    TextViewSpan span3 = new TextViewSpan(Res.getString("register_protocol_text3"));
                    span3.setColor(0xFF048FFB);
                    span3.setOnClick(new TextViewSpan.OnClick() {
                        @Override
                        public void onTextViewSpanClick() {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", Res.getString("register_protocol_text3"));
                            bundle.putString("url", Res.getConfigString("config_register_protocol2"));
                            pageManager.forward(WebViewPage.class, bundle);
                        }
                    });
                    view.append(span3.getSpan());
                }
                break;
        }
        // Without LinkMovementMethod, a TextView ignores taps on clickable spans, so none of the
        // links above would open.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
