/*
 * Hosts a local web page full screen in a WebView and ties the activity lifecycle to AdManager.
 * onCreate enables whole-document drawing before the layout is set and lets content use the
 * display cutout. It then hides the system bars, sets up the WebView with JsInterface registered
 * as jsWebView, and finally starts AdManager. onStart and onStop forward to AdManager and, through
 * JsInterface.isBackground, tell the page when the app leaves or returns to the foreground.
 */
package com.orange.sdktest;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.orange.admodule.AdManager;
import com.orange.admodule.InitResult;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Starts true; onStop sets it from AdManager, and onStart resets it after telling the page.
     */
    private boolean isCurrentRunningForeground = true;
    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // This must come before any WebView exists, so it runs before setContentView inflates
          // wv_webview.
          WebView.enableSlowWholeDocumentDraw();
      }
      setContentView(R.layout.activity_main);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // Lets content extend into the display cutout on short edges.
          getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }
      hideBottomUI();
      initWebView();
      // The init result is ignored; the ad calls from JsInterface go through AdManager anyway.
      AdManager.getInstance().init(this, new InitResult() {
          @Override
          public void initResult(boolean success) {
              
          }
      });
      
  }
    
  /**
   * On KitKat and later the flags include IMMERSIVE_STICKY; older versions use LOW_PROFILE
   * instead.
   */
  protected void hideBottomUI(){
        final int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 隐藏虚拟按键，并且全屏
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Whenever the system bars change visibility, for example after a swipe, the flags are
        // applied again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> hideBottomUI());
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        if (this.webView != null) {
            this.webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the key neither closes the activity nor navigates the page.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this);
        // Back from the background: the page is told.
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            JsInterface.isBackground(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AdManager.getInstance().onStop(this);
        // Stopping alone does not count as background; only when AdManager says the app is not in
        // the foreground is the page told and onStart armed to report the return.
        isCurrentRunningForeground = AdManager.getInstance().isRunningForeground();
        if (!isCurrentRunningForeground) {
            JsInterface.isBackground(true);
        }
    }

    private void initWebView() {
        this.webView = findViewById(R.id.wv_webview);
        WebSettings settings = this.webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Cached copies are used when present, even if expired, and the network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows BuildConfig.DEBUG.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        // Pages loaded from file URLs may read other file URLs, but universal access from them is
        // disabled.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // The interface is added before loadUrl, so the first page already sees it.
        webView.addJavascriptInterface(new JsInterface(this, webView, this), "jsWebView");
        // The page comes from the app's assets, under web1/index.html.
        webView.loadUrl("file:///android_asset/web1/index.html");
        webView.setDrawingCacheEnabled(true);
        // Clients are set after loadUrl; WVViewClient keeps later navigations inside this WebView.
        webView.setWebViewClient(new WVViewClient());
        webView.setWebChromeClient(new WVChromeClient(this, this));
    }
    
}
