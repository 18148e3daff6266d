package com.orange.sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, not a test: Robolectric, the Android host here, creates, starts and resumes
 * MainActivity, lets the main Looper and the ad timer run for a few seconds and prints the page
 * that the WebView loaded. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws InterruptedException {
        // Sends Log output to stdout, so the run shows the app's log.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // About 3 s of real time for the ad timer's thread; each idle runs what it posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView webView = activity.findViewById(R.id.wv_webview);
        System.out.println("Page loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
