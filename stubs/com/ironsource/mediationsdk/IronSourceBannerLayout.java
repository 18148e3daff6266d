package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * Stand-in for the SDK's banner view: a plain solid bar of the asked size.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener mListener;
    private boolean mDestroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.mWidth * density));
        setMinimumHeight(Math.round(size.mHeight * density));
        setBackgroundColor(Color.rgb(255, 140, 0));
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        mListener = listener;
    }

    void onLoaded() {
        // A banner destroyed before its load came in reports nothing.
        if (!mDestroyed) {
            mListener.onAdLoaded(new AdInfo());
        }
    }

    void destroy() {
        mDestroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
