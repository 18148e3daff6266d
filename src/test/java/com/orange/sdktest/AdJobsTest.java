/*
 * Exercises the ad manager under Robolectric through AppHarness. Each test starts the app, then
 * runs queued work by hand, since the stub IronSource class posts every ad callback to the main
 * Looper and only idle() runs it. Results are read from three places: how often the manager logged
 * a message under its tag, the last URL the WebView loaded, and toasts. Private timer fields are
 * reached by reflection, so a test can set the counter and run one tick itself.
 */
package com.orange.sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.orange.admodule.AdEvent;
import com.orange.admodule.AdManager;
import com.orange.admodule.AdState;
import com.orange.admodule.BannerPosition;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AdJobsTest extends AppHarness {
    @Test
    public void initReadsTheManifestLoadsBothAdsAndReportsSuccess() {
        startApp();
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.isInterstitialReady());
        assertTrue(ads.isRewardReady());
        assertEquals(60, (int) ReflectionHelpers.<Integer>getField(ads, "mInterstitialInterval"));

        List<Boolean> results = new ArrayList<>();
        // A second manager, not the singleton, is set up just to catch its callback; idle() must
        // come first because the stub posts the init completion instead of calling it.
        new AdManager().init(mActivity, results::add);
        idle();
        assertEquals(List.of(true), results);
    }

    @Test
    public void initWithoutAppKeyReportsFalseAndLeavesTheSdkAlone() {
        removeMetaData("IRAppKey");
        startApp();
        assertFalse(AdManager.getInstance().isInterstitialReady());
        assertEquals(0, logged("IronSource.loadInterstitial()"));

        List<Boolean> results = new ArrayList<>();
        new AdManager().init(mActivity, results::add);
        // No idle() runs before this check, so without a key the failure must be reported inside
        // init itself.
        assertEquals(List.of(false), results);
    }

    @Test
    public void launchInterstitialIsShownOnceByTheTimer() throws InterruptedException {
        AdManager.open_launch_interstitial = true;
        startApp();
        // The timer's first tick comes after 100 ms; two more follow.
        for (int i = 0; i < 25; i++) {
            // The timer runs on its own thread, so the test really sleeps and then idles to run
            // what the ticks handed to the main Looper; 25 rounds give it about 2.5 s.
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, logged("IronSource.Interstitial onAdClosed"));
        assertFalse(AdManager.open_launch_interstitial);
    }

    @Test
    public void timerReloadsWhatIsNotReadyAndShowsAnInterstitialEachInterval() {
        startApp();
        AdManager ads = AdManager.getInstance();
        // The test drives the ticks itself.
        TimerTask tick = ReflectionHelpers.getField(ads, "ttask");
        // Cancelling keeps the timer thread from running the task, while direct run() calls still
        // work.
        tick.cancel();

        // 59 leaves the counter one tick short of the 60 read in the first test, so this run is
        // expected to show an interstitial.
        ReflectionHelpers.setStaticField(AdManager.class, "timerCounter", 59);
        tick.run();
        idle();
        assertEquals(1, logged("IronSource.Interstitial onAdClosed"));

        setAdsReady(false, false);
        ads.mInterstitialAds.state = AdState.DISPLAYING;
        // 30 is not the interval, so no show is expected; with both ads gone and the interstitial
        // marked as displaying, only the reward is expected to load again.
        ReflectionHelpers.setStaticField(AdManager.class, "timerCounter", 30);
        tick.run();
        idle();
        assertTrue(ads.isRewardReady());
        assertFalse(ads.isInterstitialReady());
    }

    @Test
    public void timerKeepsTickingWithoutAnIntervalInTheManifest() {
        removeMetaData("InterstitialInterval");
        startApp();
        TimerTask tick = ReflectionHelpers.getField(AdManager.getInstance(), "ttask");
        tick.cancel();

        ReflectionHelpers.setStaticField(AdManager.class, "timerCounter", 59);
        tick.run();
        idle();
        // Without the entry the same tick must open nothing and still finish without an exception.
        assertEquals(0, logged("IronSource.Interstitial onAdOpened"));
    }

    @Test
    public void pageShowInsShowsAnInterstitialAndIsToldOfTheClose() {
        startApp();
        page().callFunc("showIns", "");
        idle();
        assertEquals(1, logged("IronSource.Interstitial onAdOpened"));
        assertEquals("javascript:ZSDK.intersCloseCallback(1);", pageAnswer());
    }

    @Test
    public void pageShowVideoIsToldOfTheReward() {
        startApp();
        page().callFunc("showVideo", "");
        idle();
        assertEquals(1, logged("IronSource.Rewarded onAdRewarded"));
        assertEquals("javascript:ZSDK.videoCall(true);", pageAnswer());
    }

    @Test
    public void pageCallsThatCannotShowAreAnsweredOrLeftAlone() {
        startApp();
        page().callFunc("showIns", "");
        idle();
        // Reloading the page resets the last loaded URL, so the next answer can't be the one left
        // by the first show.
        mWebView.loadUrl(PAGE);
        // A second one within 30 s is answered at once, without a show.
        page().callFunc("showIns", "");
        idle();
        assertEquals("javascript:ZSDK.intersCloseCallback(1);", pageAnswer());
        assertEquals(1, logged("IronSource.Interstitial onAdOpened"));

        mWebView.loadUrl(PAGE);
        page().callFunc("unknown", "");
        idle();
        // An unknown name gets no answer, so the last URL is still the page.
        assertEquals(PAGE, pageAnswer());

        setAdsReady(false, false);
        page().callFunc("showVideo", "");
        idle();
        assertEquals("javascript:ZSDK.videoCall(false);", pageAnswer());
        assertEquals("Ad play failed", ShadowToast.getTextOfLatestToast());
        List<Boolean> closed = new ArrayList<>();
        // Called with nothing loaded and no idle(), so onClosed(false) is expected at once.
        AdManager.getInstance().showReward(new AdEvent() {
            @Override
            public void onClosed(boolean result) {
                closed.add(result);
            }

            @Override
            public void onError(String error) {
            }
        });
        assertEquals(List.of(false), closed);
    }

    @Test
    public void bannerShowsInItsSlotAndAgainAfterBeingHidden() {
        startApp();
        AdManager ads = AdManager.getInstance();
        ads.showBanner();
        idle();
        ViewGroup bottom = mActivity.findViewById(R.id.banner_containerBottom);
        assertTrue(bottom.getChildAt(0).isShown());

        // No idle() is needed because hiding takes the banner view out and hides its container at
        // once.
        ads.hiddenBanner();
        assertNull(bottom.getChildAt(0));
        assertFalse(bottom.isShown());

        ads.showBanner(BannerPosition.Top);
        idle();
        ViewGroup top = mActivity.findViewById(R.id.banner_containerTop);
        assertTrue(top.getChildAt(0).isShown());
    }
}
