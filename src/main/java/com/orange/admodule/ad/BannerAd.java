/*
 * Puts an IronSource banner of 320 by 50 into one of eight slots of an overlay. The overlay is
 * inflated from banner_layout and added once over the activity's content. showBanner creates the
 * banner, starts its load, picks the slot for the given position and inserts the banner there
 * while it is still hidden. The listener makes the overlay and slot visible on onAdLoaded, and on
 * a failed load it calls hiddenBanner. The overlay view is shared across calls and created lazily
 * by getBannerLayer, so showBanner must run before a listener callback reads bannerLayer or
 * mBannerContainer.
 */
package com.orange.admodule.ad;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.orange.admodule.AdManager;
import com.orange.admodule.BannerPosition;
import com.orange.admodule.R;
import com.orange.admodule.Tools;

public class BannerAd {

    /**
     * Slot chosen by the latest showBanner call; onAdLoaded makes it visible.
     */
    private ViewGroup mBannerContainer = null;
    /**
     * Banner from the latest showBanner call, replaced on each call; hiddenBanner destroys this
     * one.
     */
    private IronSourceBannerLayout mBanner = null;
    /**
     * Overlay holding all slots; null until the first getBannerLayer call, then reused.
     */
    View bannerLayer = null;

    public void showBanner(BannerPosition position) {
        // Each call builds a fresh banner view, so a banner from an earlier call is no longer
        // referenced here.
        mBanner = IronSource.createBanner(Tools.mActivity, new ISBannerSize(320,50));
        mBanner.setLevelPlayBannerListener(mListener);
        // The overlay must exist before the findViewById calls below, so it is fetched or created
        // first.
        bannerLayer = getBannerLayer();
        // The load starts before the banner is attached; visibility is switched on only when
        // onAdLoaded fires.
        IronSource.loadBanner(mBanner);

        // Each position maps to its own container id in banner_layout.
        switch (position) {
            case Top -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerTop);
            case Bottom -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerBottom);
            case Left_top -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerTopLeft);
            case Center_top -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerTopCenter);
            case Right_top -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerTopRight);
            case Left_bottom -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerBottomLeft);
            case Center_bottom -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerBottomCenter);
            case Right_bottom -> mBannerContainer = bannerLayer.findViewById(R.id.banner_containerBottomRight);
        }
        // The slot stays invisible until the load succeeds. removeAllViews drops a banner left by
        // an earlier call, so the slot holds only the new one.
        mBannerContainer.setVisibility(View.INVISIBLE);
        mBannerContainer.removeAllViews();
        // Full width and natural height; index 0 places the banner first in the slot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBannerContainer.addView(mBanner,0,layoutParams);

        Log.d(AdManager.TAG, "IronSource loadBanner()");
    }

    /**
     * Destroys the current banner and hides the whole overlay; a later showBanner makes the
     * overlay and its slot visible again once its banner loads.
     */
    public void hiddenBanner() {
        // If showBanner never ran, getBannerLayer here inflates and attaches the overlay just to
        // hide it.
        IronSource.destroyBanner(mBanner);
        getBannerLayer().setVisibility(View.INVISIBLE);
    }

    /**
     * Attached to every banner that showBanner creates. Only the load result changes views; the
     * other callbacks just log.
     */
    LevelPlayBannerListener mListener = new LevelPlayBannerListener(){
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            // Both views are set because showBanner hides the slot and hiddenBanner hides the
            // whole overlay.
            bannerLayer.setVisibility(View.VISIBLE);
            mBannerContainer.setVisibility(View.VISIBLE);
            Log.d(AdManager.TAG, "IronSource.Banner onAdLoaded");
        }
        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            // A failed load destroys the banner and hides the overlay; nothing retries, so showing
            // again needs a new showBanner call.
            hiddenBanner();
            Log.d(AdManager.TAG, "IronSource.Banner onAdLoadFailed Error = " + ironSourceError.getErrorMessage());
        }
        @Override
        public void onAdClicked(AdInfo adInfo) {
            Log.d(AdManager.TAG, "IronSource.Banner onAdClicked");
        }

        @Override
        public void onAdLeftApplication(AdInfo adInfo) {
            Log.d(AdManager.TAG, "IronSource.Banner onAdLeftApplication");
        }
        @Override

        public void onAdScreenPresented(AdInfo adInfo) {
            Log.d(AdManager.TAG, "IronSource.Banner onAdScreenPresented");
        }

        @Override
        public void onAdScreenDismissed(AdInfo adInfo) {
            Log.d(AdManager.TAG, "IronSource.Banner onAdScreenDismissed");
        }
    };

    /**
     * Inflates the overlay on the first call and returns the same view afterwards.
     */
    private View getBannerLayer() {
        if (bannerLayer == null) {
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            // Inflated with no parent; the layout params are supplied when it is added as content
            // view.
            bannerLayer = LayoutInflater.from(Tools.mActivity).inflate(R.layout.banner_layout, null);
            // The add is posted to the UI thread, but bannerLayer is already assigned, so
            // showBanner can look up slots before the overlay is attached.
            Tools.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.mActivity.addContentView(bannerLayer, layout);
                }
            });
        }
        return bannerLayer;
    }

}
