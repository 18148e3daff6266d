package com.ironsource.mediationsdk;

/**
 * Stand-in for the SDK's banner size, in dp.
 */
public class ISBannerSize {
    final int mWidth;
    final int mHeight;

    public ISBannerSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
