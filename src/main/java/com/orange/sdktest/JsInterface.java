/*
 * Bridges the page in the WebView and AdManager. The page calls callFunc with a command name.
 * showIns and showVideo post the ad call to the WebView's thread and report the outcome by loading
 * javascript: URLs that call ZSDK.intersCloseCallback or ZSDK.videoCall. isBackground is static
 * and uses the WebView saved by the latest constructor call, so an instance must exist before it
 * runs.
 */
package com.orange.sdktest;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.orange.admodule.AdEvent;
import com.orange.admodule.AdManager;

public class JsInterface {


    int count = 0;
    private final WebView _webview;
    private Context _context;
    private MainActivity _m;
    /**
     * Static copy of the WebView, overwritten by each constructor call; used by isBackground.
     */
    static WebView mWebView;
    public JsInterface(Context context, WebView webView, MainActivity main) {
        this._context = context;
        this._webview = webView;
        mWebView = webView;
        this._m = main;
    }
    /**
     * Builds, for example, javascript:ZSDK.isInBackground(true); and posts it so it runs on the
     * WebView's thread.
     */
    public static void isBackground(boolean inBackground) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String code = "javascript:ZSDK.isInBackground(" + inBackground + ");";
                mWebView.loadUrl(code, null);
            }
        });
    }
    /**
     * Called from the page through the name jsWebView on a background thread, which is why each
     * branch posts its work to the WebView. Any str other than the two cases does nothing and
     * sends no reply.
     */
    @JavascriptInterface
    public void callFunc(String str, String content) {
        Log.d("jsbridge", "callFunc " + str);
        
        switch (str) {
            case "showIns":
                _webview.post(new Runnable(){
                    @Override
                    public void run() {
                        AdManager.getInstance().showInterstitial(new AdEvent() {
                            @Override
                            public void onError(String errorInfo) {
                                // The interstitial reports 0 on error and 1 on any close,
                                // including a call that AdManager refuses early.
                                _webview.loadUrl("javascript:ZSDK.intersCloseCallback(0);" ,null);
                            }
                
                            @Override
                            public void onClosed(boolean reward) {
                                _webview.loadUrl("javascript:ZSDK.intersCloseCallback(1);" ,null);
                            }
                        });
                    }
                });
                break;
            
            case "showVideo":
                _webview.post(new Runnable(){
                    @Override
                    public void run() {
                        // Readiness is checked first, so the page gets false plus a toast without
                        // a show attempt.
                        if (!AdManager.getInstance().isRewardReady()) {
                            Toast(_context, "Ad play failed");
                            _webview.loadUrl("javascript:ZSDK.videoCall(false);" ,null);
                        } else {
                            AdManager.getInstance().showReward(new AdEvent() {
                                @Override
                                public void onError(String errorInfo) {
                                    _webview.loadUrl("javascript:ZSDK.videoCall(false);" ,null);
                                }
                
                                @Override
                                public void onClosed(boolean reward) {
                                    // A close without a reward also shows the toast and reports
                                    // false.
                                    if (reward) {
                                        _webview.loadUrl("javascript:ZSDK.videoCall(true);" ,null);
                                    } else {
                                        Toast(_context, "Ad play failed");
                                        _webview.loadUrl("javascript:ZSDK.videoCall(false);" ,null);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
        }
    }
    /**
     * Shows a short toast. If the direct call throws, it retries on a new thread.
     */
    public static void Toast(final Context context, final String string) {
        try {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The thread prepares its own Looper so Toast can be created off the main
                    // thread; Looper.loop then blocks, so the thread keeps running.
                    Looper.prepare();
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
        }
    }
}
