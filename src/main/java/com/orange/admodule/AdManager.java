/*
 * Wraps IronSource ads behind one lazily created singleton. init reads the app key and
 * interstitial interval from manifest meta-data, starts the SDK and makes the first reward and
 * interstitial loads. Once IronSource reports it is ready, a shared Timer ticks every second: it
 * reloads missing ads, shows the launch interstitial as soon as one is ready, and shows periodic
 * interstitials. onStop records when the app goes to the background, and onStart shows an
 * interstitial if the app returns more than 60 seconds later. init must run first, because the
 * other methods use the Activity it stores.
 */
package com.orange.admodule;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.orange.admodule.ad.BannerAd;
import com.orange.admodule.ad.InterstitialAd;
import com.orange.admodule.ad.RewardAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    public static String TAG = "VIOOTAG";
    /**
     * Static, so it is shared by every instance; ttask runs on the Timer's background thread, not
     * the UI thread.
     */
    private static Timer timer = new Timer();
    /**
     * Static, so once the tick clears it, the launch ad is not shown again while the class stays
     * loaded.
     */
    public static boolean open_launch_interstitial = true; //开机广告
    private static AdManager mSingleton = null;
    /**
     * ttask adds one per second and resets it to 0 once it passes 7777; a reset value of 0 also
     * passes the % 31 and interval checks.
     */
    static int timerCounter = 0;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AdManager getInstance(){

        if(mSingleton == null){
            synchronized (AdManager.class){
                if(mSingleton == null){
                    mSingleton = new AdManager();
                }
            }
        }

        return mSingleton;
    }

    private InitResult mInitCallback = null;
    public Activity mActivity = null;
    /**
     * Stays -1 if init never runs or the meta-data read throws before the interval is read.
     */
    private Integer mInterstitialInterval = -1;
    public BannerAd mBanner = new BannerAd();
    public InterstitialAd mInterstitialAds = new InterstitialAd();
    public RewardAd mRewardAds = new RewardAd();

    private TimerTask ttask = new TimerTask() {
        public void run() {
            timerCounter++;
            if(timerCounter > 7777)
                timerCounter = 0;

            // 31秒刷新一次广告缓存数据
            if(timerCounter % 31 == 0) {
                // Only ads that are neither ready nor on screen are reloaded, at ticks 31, 62, 93
                // and so on.
                if(!isInterstitialReady() && mInterstitialAds.state != AdState.DISPLAYING){
                    mInterstitialAds.loadAd();
                }
                if(!isRewardReady() && mRewardAds.state != AdState.DISPLAYING){
                    mRewardAds.loadAd();
                }
            }

            // 开机广告就绪后立即弹出
            if(open_launch_interstitial && isInterstitialReady()){
                // Cleared before showing, so later ticks skip this branch even if the interstitial
                // is ready again.
                open_launch_interstitial = false;
                showInterstitial(null);
            }

            // Example: with an interval of 120, an ad is tried at ticks 120, 240 and so on, but
            // only while no interstitial or reward ad is displaying; showInterstitial then returns
            // early if none is ready.
            if(mInterstitialInterval != -1 &&
                    timerCounter % mInterstitialInterval == 0 && mInterstitialAds.state != AdState.DISPLAYING && mRewardAds.state != AdState.DISPLAYING)
                showInterstitial(null);
         }
     };

    public AdManager(){
    }

    /**
     * Same as the two-argument form, with a callback that ignores the result.
     */
    public void init(Activity activity){
        this.init(activity, new InitResult() {
            @Override
            public void initResult(boolean success) {

            }
        });
    }

    /**
     * Stores the Activity here and in Tools before any other step, because the show, lifecycle and
     * foreground methods read it.
     */
    public void init(Activity activity, final InitResult result){
        mActivity = activity;
        Tools.mActivity = activity;
        mInitCallback = result;

        String app_ironKey = "";
        // A lookup failure or missing meta-data bundle is swallowed and leaves the key empty, so
        // init reports false below.
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            app_ironKey  = appInfo.metaData.getString("IRAppKey", "");
            // An absent key reads as -1, which turns periodic interstitials off.
            mInterstitialInterval = appInfo.metaData.getInt("InterstitialInterval", -1);
        } catch (Exception e) {
        }
        // Without a key, IronSource is not started and the timer is never scheduled.
        if(app_ironKey.equals("")){
            result.initResult(false);
            return;
        }

        // The timer is scheduled only from this completion callback, so reloads, the launch ad and
        // periodic ads wait until IronSource reports success.
        IronSource.init(activity, app_ironKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d(TAG, "IronSource广告初始化成功");
                timer.schedule(ttask, 100, 1000);
                result.initResult(true);
            }
        });

        // The reward and interstitial units get their first load here; the timer makes any later
        // reloads.
        IronSource.init(activity, app_ironKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        mRewardAds.loadAd();
        IronSource.init(activity, app_ironKey, IronSource.AD_UNIT.INTERSTITIAL);
        mInterstitialAds.loadAd();
        IronSource.init(activity, app_ironKey, IronSource.AD_UNIT.BANNER);
        IntegrationHelper.validateIntegration(activity);
    }

    public void showBanner(){
        showBanner(BannerPosition.Bottom);
    }

    public void showBanner(BannerPosition pos){
        mBanner.showBanner(pos);
    }

    public void hiddenBanner(){
        mBanner.hiddenBanner();
    }

    public boolean isInterstitialReady(){
        return mInterstitialAds.isAdReady();
    }

    /**
     * Returns silently when no interstitial is ready; a null event becomes a no-op listener, so
     * openAd always receives one.
     */
    public void showInterstitial(AdEvent event){
        if(!mInterstitialAds.isAdReady())
            return;

        if(event == null){
            event = new AdEvent() {
                @Override
                public void onClosed(boolean result) {

                }

                @Override
                public void onError(String error) {

                }
            };
        }
        mInterstitialAds.openAd(event);
    }

    public boolean isRewardReady(){
        return mRewardAds.isAdReady();
    }

    /**
     * Unlike showInterstitial, an ad that is not ready is reported to the caller as
     * onClosed(false); event must not be null.
     */
    public void showReward(AdEvent event){
        if(!isRewardReady()){
            event.onClosed(false);
            return;
        }
        mRewardAds.openAd(event);
    }

    /**
     * App 进入后台/前台
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * 进入前台后自动弹开屏广告
     */
    public void onStart(Activity activity) {
        // The flag starts true, so only an onStart that follows an onStop which saw the app leave
        // the foreground acts.
        if (!isCurrentRunningForeground) {
            // 从后台返回
            SharedPreferences sp = activity.getSharedPreferences("appEnterBackgroundTime" , activity.MODE_PRIVATE);
            // The time is stored in seconds, and a missing value reads as 0. Example: leaving at
            // 5000 and returning at 5045 gives 45, so no ad; returning at 5070 gives 70, so the ad
            // is shown.
            Long appEnterBackgroundTime = sp.getLong("appEnterBackgroundTime", 0);

            Long nowTime = System.currentTimeMillis()/1000;
            Long timeInterval = nowTime - appEnterBackgroundTime; // 间隔时间

            // 间隔60秒以上才弹广告
            if(timeInterval > 60)
                this.showInterstitial(null);
        }
    }

    /**
     * 进入后台更新时间
     */
    public void onStop(Activity activity) {
        // onStop also runs when moving between the app's own activities, so the time is saved only
        // when the process is no longer in the foreground.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            // 从前台进入后台
            Long appEnterBackgroundTime = System.currentTimeMillis() / 1000;
            SharedPreferences sp = activity.getSharedPreferences("appEnterBackgroundTime" , activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("appEnterBackgroundTime", appEnterBackgroundTime);
            // commit writes to disk synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * 判断当前App是否在前台
     */
    public  boolean isRunningForeground(){
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Returns true only when this app's own process is listed with foreground importance.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(mActivity.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public void onResume(){
        IronSource.onResume(mActivity);
    }

    public void onPause(){
        IronSource.onPause(mActivity);
    }

}
