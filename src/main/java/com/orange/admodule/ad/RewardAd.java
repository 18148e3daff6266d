/*
 * Wraps the IronSource rewarded video with a state field, a stored callback and a reward flag.
 * onAdRewarded sets mGiveReward, and onAdClosed passes the flag to the stored AdEvent and then
 * clears it, so the caller learns at close time whether the reward was earned. A close, a failed
 * show and an openAd call with no available video each start a new load.
 */
package com.orange.admodule.ad;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.orange.admodule.AdEvent;
import com.orange.admodule.AdManager;
import com.orange.admodule.AdState;
import com.orange.admodule.Tools;

public class RewardAd
{

    AdEvent mCallback = null;
    /**
     * True only after onAdRewarded during the current show; openAd and onAdClosed reset it.
     */
    boolean mGiveReward = false;
    public AdState state;

    public void loadAd(){
        
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                state = AdState.LOAD_SUCCESS;
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdAvailable");
            }
        
            @Override
            public void onAdUnavailable() {
                // Only the state changes here; no load or log follows.
                state = AdState.LOAD_FAILD;
            }
        
            @Override
            public void onAdOpened(AdInfo adInfo) {
                state = AdState.DISPLAYING;
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdOpened");
            }
        
            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                state = AdState.CLOSED;
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdShowFailed Error = " + ironSourceError.getErrorMessage());
                if (mCallback != null) {
                    // A failed show reaches the caller as onClosed(false), not onError.
                    mCallback.onClosed(false);
                }
                IronSource.loadRewardedVideo();
            }
        
            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdClicked");
            }
        
        
            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdRewarded");
                mGiveReward = true;
            }
        
            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(AdManager.TAG, "IronSource.Rewarded onAdClosed");
                if (mCallback != null) {
                    // The flag is read before it is cleared two lines below; swapping that order
                    // would always report false.
                    mCallback.onClosed(mGiveReward);
                }
                state = AdState.CLOSED;
                mGiveReward = false;
                IronSource.loadRewardedVideo();
            }
        });
        // Lets the SDK follow network changes for this activity before the first load.
        IronSource.shouldTrackNetworkState(Tools.mActivity, true);
        IronSource.loadRewardedVideo();
        state = AdState.LOADING;
        Log.d(AdManager.TAG, "IronSource loadRewardedVideo()");
    }

    public boolean isAdReady(){
        return IronSource.isRewardedVideoAvailable();

    }

    public void openAd(AdEvent callback) {
        if(IronSource.isRewardedVideoAvailable()) {
            mCallback = callback;
            // Cleared again before each show so only a reward from this show counts.
            mGiveReward = false;
            IronSource.showRewardedVideo();
        } else {
            // With no video available, the caller gets an error and a new load starts.
            callback.onError("No Ad Ready");
            IronSource.loadRewardedVideo();
        }
    }
    
}
