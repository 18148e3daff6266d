package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the SDK's integration check: the stand-in has no network adapters to check.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IronSource", "validateIntegration: stand-in SDK, no adapters");
    }
}
