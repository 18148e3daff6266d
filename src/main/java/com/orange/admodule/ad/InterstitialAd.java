/*
 * Wraps the IronSource interstitial. loadAd registers a listener, starts a load and sets state,
 * which the listener then moves through LOAD_SUCCESS, LOAD_FAILD, DISPLAYING and CLOSED. openAd
 * allows a show only when 30 or more seconds have passed since the last show it started. That time
 * is stored in SharedPreferences, so the gap also holds across restarts. It also keeps the
 * caller's AdEvent so the listener can report the close or a failed show. After a close or a
 * failed show, the listener starts the next load itself.
 */
package com.orange.admodule.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.orange.admodule.AdEvent;
import com.orange.admodule.AdManager;
import com.orange.admodule.AdState;
import com.orange.admodule.Tools;

public class InterstitialAd
{

    /**
     * Callback of the latest openAd that reached showInterstitial; null before that and kept after
     * the ad closes.
     */
    AdEvent mCallback = null;
    /**
     * Null until loadAd runs; isAdReady asks the SDK instead of reading this.
     */
    public AdState state;

    public void loadAd(){
        // Registering replaces any interstitial listener set before, so a second loadAd call
        // re-registers this one.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdReady");
                state = AdState.LOAD_SUCCESS;
            }
            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                state = AdState.LOAD_FAILD;
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdLoadFailed Error = "+ironSourceError.getErrorMessage());
            }
            @Override
            public void onAdOpened(AdInfo adInfo) {
                state = AdState.DISPLAYING;
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdOpened");
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                state = AdState.DISPLAYING;
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdShowSucceeded");
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdShowFailed Error = "+ ironSourceError.getErrorMessage());
                state = AdState.CLOSED;
                if (mCallback != null) {
                    mCallback.onError(ironSourceError.getErrorMessage());
                }
                // Reloads at once so a later openAd can find an ad ready.
                IronSource.loadInterstitial();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdClicked");
            }


            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Interstitial onAdClosed");
                state = AdState.CLOSED;
                if (mCallback != null) {
                    // Interstitials carry no reward, so the close always reports false.
                    mCallback.onClosed(false);
                }
                IronSource.loadInterstitial();
            }
        });

        IronSource.loadInterstitial();
        state = AdState.LOADING;
        Log.d(AdManager.TAG, "IronSource.loadInterstitial()");
    }

    /**
     * Answers from the SDK directly, independent of the state field.
     */
    public boolean isAdReady(){
        return IronSource.isInterstitialReady();
    }

    public void openAd(AdEvent callback) {
        // The preferences file and its key share one name; the value is in whole seconds.
        SharedPreferences sharedPreferences= Tools.mActivity.getSharedPreferences("open_interstitlal_time", Context.MODE_PRIVATE); 
        // A default of 0 lets the first call through, since the current second count is far above
        // 30.
        Long last_timestamp = sharedPreferences.getLong("open_interstitlal_time", 0); 
        Long now_timestamp=System.currentTimeMillis() / 1000; 
        // Example: last 100, now 125, so 25 is less than 30 and the call is refused at once with
        // onClosed(false) rather than onError. The log line says the gap between two opens is
        // under 30 s.
        if (now_timestamp - last_timestamp < 30) {
            Log.d(AdManager.TAG, "两次打开插屏的时间间隔小于30s");
            callback.onClosed(false);
        } else {
            if(IronSource.isInterstitialReady()) {
                // Stored before the show so the listener can reach this caller.
                mCallback = callback;
                IronSource.showInterstitial();
                // The time is saved only when a show starts; refused calls and calls with no ad
                // ready leave the timer as it was.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("open_interstitlal_time", now_timestamp);
                editor.commit();
            } else {
                // No load is started on this path.
                callback.onError("No Ad Ready");
            }
        }
    }
    
}
