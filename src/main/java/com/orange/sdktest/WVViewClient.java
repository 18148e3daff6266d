/*
 * Loads each URL the page navigates to in the same WebView and returns true, so navigation stays
 * inside the app.
 */
package com.orange.sdktest;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }


}
