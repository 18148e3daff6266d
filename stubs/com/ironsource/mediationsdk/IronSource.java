package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * Stand-in for the ad network's SDK, which can't be had here: no network work. A load makes one ad
 * of its kind available, a show uses it up, and every listener callback is posted to the main
 * Looper, never run inside the call.
 */
public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";
    private static LevelPlayInterstitialListener sInterstitialListener;
    private static LevelPlayRewardedVideoListener sRewardedListener;
    private static volatile boolean sInterstitialReady;
    private static volatile boolean sRewardedReady;

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        Log.d(TAG, "init " + appKey);
        post(listener::onInitializationComplete);
    }

    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        Log.d(TAG, "init " + adUnit);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // Nothing to track: the stand-in never goes to the network.
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * The load always succeeds on the next main-Looper turn; the real SDK fetches over the network
     * and can report onAdLoadFailed.
     */
    public static void loadInterstitial() {
        post(() -> {
            sInterstitialReady = true;
            sInterstitialListener.onAdReady(new AdInfo());
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        AdInfo info = new AdInfo();
        if (!sInterstitialReady) {
            post(() -> sInterstitialListener.onAdShowFailed(new IronSourceError("No interstitial to show"), info));
            return;
        }
        // The ad opens, succeeds and closes at once with nothing drawn; a real ad stays up until
        // the user closes it.
        sInterstitialReady = false;
        post(() -> sInterstitialListener.onAdOpened(info));
        post(() -> sInterstitialListener.onAdShowSucceeded(info));
        post(() -> sInterstitialListener.onAdClosed(info));
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            sRewardedReady = true;
            sRewardedListener.onAdAvailable(new AdInfo());
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedReady;
    }

    /**
     * Every show here is rewarded, with no video played.
     */
    public static void showRewardedVideo() {
        AdInfo info = new AdInfo();
        if (!sRewardedReady) {
            post(() -> sRewardedListener.onAdShowFailed(new IronSourceError("No rewarded video to show"), info));
            return;
        }
        sRewardedReady = false;
        post(() -> sRewardedListener.onAdOpened(info));
        post(() -> sRewardedListener.onAdRewarded(new Placement(), info));
        post(() -> sRewardedListener.onAdClosed(info));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(banner::onLoaded);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }
}
