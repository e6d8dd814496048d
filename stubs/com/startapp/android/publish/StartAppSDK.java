/*
 * Stand-in for the StartApp ad SDK's set-up, which is not served here; the ad service is not rebuilt.
 */
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
