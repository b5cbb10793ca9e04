package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the bundle's "url" in a WebView under the bundle's "title".
 */
public class WebViewPage extends AbstractEmptyDialogPage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(savedInstanceState.getString("title"));
        WebView webView = new WebView(getContext());
        getActivity().setContentView(webView);
        webView.loadUrl(savedInstanceState.getString("url"));
    }
}
