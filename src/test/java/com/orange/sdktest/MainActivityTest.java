/*
 * Checks how MainActivity sets up its WebView and window, and how it reacts to going to the
 * background and coming back, through AppHarness. The background checks fake the process
 * importance that ActivityManager reports. They drive the lifecycle through the Robolectric
 * controller and read the page's answer as the last URL the WebView loaded.
 */
package com.orange.sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class MainActivityTest extends AppHarness {
    @Test
    public void startShowsTheGamePageFullScreenWithTheBridge() {
        startApp();
        ShadowWebView webView = shadowOf(mWebView);
        assertEquals(PAGE, webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("jsWebView") instanceof JsInterface);
        assertTrue(mWebView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getWebChromeClient() instanceof WVChromeClient);
        // Returning true means the client handled the link itself; the next check shows it loaded
        // the link into the same WebView.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(mWebView, "file:///android_asset/web1/next.html"));
        assertEquals("file:///android_asset/web1/next.html", webView.getLastLoadedUrl());

        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, mActivity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        // true means the activity consumes the back key.
        assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void backgroundAndBackTellThePageAndALongAbsenceShowsAnInterstitial() {
        startApp();
        goToBackground();
        assertEquals("javascript:ZSDK.isInBackground(true);", pageAnswer());

        // Backdates the stored leave time, kept in seconds, to 61 s ago, one past a full minute,
        // so the return counts as a long absence.
        mActivity.getSharedPreferences("appEnterBackgroundTime", Context.MODE_PRIVATE).edit()
                .putLong("appEnterBackgroundTime", System.currentTimeMillis() / 1000 - 61).commit();
        comeBack();
        assertEquals("javascript:ZSDK.isInBackground(false);", pageAnswer());
        assertEquals(1, logged("IronSource.Interstitial onAdOpened"));
    }

    @Test
    public void backWithinAMinuteShowsNoInterstitial() {
        startApp();
        goToBackground();
        comeBack();
        assertEquals("javascript:ZSDK.isInBackground(false);", pageAnswer());
        assertEquals(0, logged("IronSource.Interstitial onAdOpened"));
    }

    /**
     * The shadow ActivityManager is made to list only this process, with the given importance, for
     * the app's foreground check.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                mActivity.getApplicationInfo().processName, 1, null);
        process.importance = importance;
        shadowOf(mActivity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    private void goToBackground() {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // Pause, then stop: the order Android uses when an app leaves the screen.
        mController.pause().stop();
        idle();
    }

    private void comeBack() {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        mController.restart().resume();
        idle();
    }
}
