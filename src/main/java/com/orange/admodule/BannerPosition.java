/*
 * Placement choices that AdManager.showBanner passes to BannerAd when showing the banner.
 */
package com.orange.admodule;

public enum BannerPosition {
    Bottom,
    Top,
    Left_bottom,
    Center_bottom,
    Right_bottom,
    Left_top,
    Center_top,
    Right_top
}
