/*
 * Passes each page load progress update to the base WebChromeClient and logs it, a value from 0 to
 * 100, under the tag MainActivity.
 */
package com.orange.sdktest;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WVChromeClient extends WebChromeClient {

    private Context _context;
    private MainActivity _m;
    public WVChromeClient(Context context, MainActivity main){
        this._context = context;
        this._m = main;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("MainActivity", "newProgress：" + newProgress);

    }
}
