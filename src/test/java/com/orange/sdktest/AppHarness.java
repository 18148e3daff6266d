package com.orange.sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ironsource.mediationsdk.IronSource;
import com.orange.admodule.AdManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

/**
 * Starts the app under Robolectric as MainActivity joins it. The statics that outlive a test
 * (AdManager's singleton and timer, the SDK stand-in's ads) are set back first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String PAGE = "file:///android_asset/web1/index.html";

    protected ActivityController<MainActivity> mController;
    protected MainActivity mActivity;
    protected WebView mWebView;

    @Before
    public void resetStatics() {
        ((Timer) ReflectionHelpers.getStaticField(AdManager.class, "timer")).cancel();
        ReflectionHelpers.setStaticField(AdManager.class, "timer", new Timer());
        // Null, so startApp builds a fresh AdManager.
        ReflectionHelpers.setStaticField(AdManager.class, "mSingleton", null);
        ReflectionHelpers.setStaticField(AdManager.class, "timerCounter", 0);
        AdManager.open_launch_interstitial = false;
        setAdsReady(false, false);
    }

    protected void startApp() {
        // setup() runs create, start and resume, and makes the activity visible.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mWebView = mActivity.findViewById(R.id.wv_webview);
        idle();
    }

    protected static void idle() {
        // Runs only tasks already due; anything the Timer thread posts later needs another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JsInterface page() {
        // The name must match the one MainActivity registers the bridge under.
        return (JsInterface) shadowOf(mWebView).getJavascriptInterface("jsWebView");
    }

    /** The last URL that the WebView loaded: the page itself, or the ZSDK call that answered it. */
    protected String pageAnswer() {
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    /** Takes one meta-data entry out of the manifest, before startApp. */
    protected static void removeMetaData(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.orange.sdktest").applicationInfo.metaData.remove(name);
    }

    protected static long logged(String message) {
        // Only exact messages under AdManager.TAG count.
        return ShadowLog.getLogsForTag(AdManager.TAG).stream().filter(log -> log.msg.equals(message)).count();
    }

    /** Whether the SDK stand-in holds a loaded interstitial and rewarded video. */
    protected static void setAdsReady(boolean interstitial, boolean rewarded) {
        ReflectionHelpers.setStaticField(IronSource.class, "sInterstitialReady", interstitial);
        ReflectionHelpers.setStaticField(IronSource.class, "sRewardedReady", rewarded);
    }
}
