/*
 * Static holder for the Activity that AdManager.init stores here.
 */
package com.orange.admodule;

import android.app.Activity;

public class Tools {
    public static Activity mActivity;
}
