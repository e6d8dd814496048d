/*
 * Stand-in for the Chartboost ad SDK, which is not served here; the ad service is not rebuilt.
 * Caching an ad succeeds at once, with no network. What is put on screen is recorded in shown.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost {

    static final String INTERSTITIAL = "interstitial", MORE_APPS = "moreApps", REWARDED_VIDEO = "rewardedVideo";

    /** The cached ads, one of a kind per location, as "kind location". */
    public static final Set<String> cached = new HashSet<String>();
    /** Every ad put on screen, in order, as "kind location". */
    public static final List<String> shown = new ArrayList<String>();
    /** The kind and location of the ad on screen now; kind is null when none is. */
    public static String onScreenKind, onScreenLocation;

    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /**
     * Does nothing here, while the Chartboost SDK initialises itself with these ids.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        cached.add(INTERSTITIAL + " " + location);
        if (delegate != null) {
            delegate.didCacheInterstitial(location);
        }
    }

    public static void cacheMoreApps(String location) {
        cached.add(MORE_APPS + " " + location);
    }

    public static void cacheRewardedVideo(String location) {
        cached.add(REWARDED_VIDEO + " " + location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(INTERSTITIAL + " " + location);
    }

    public static boolean hasMoreApps(String location) {
        return cached.contains(MORE_APPS + " " + location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(REWARDED_VIDEO + " " + location);
    }

    public static void showInterstitial(String location) {
        show(INTERSTITIAL, location);
    }

    public static void showMoreApps(String location) {
        show(MORE_APPS, location);
    }

    public static void showRewardedVideo(String location) {
        show(REWARDED_VIDEO, location);
    }

    private static void show(String kind, String location) {
        if (cached.remove(kind + " " + location)) {
            onScreenKind = kind;
            onScreenLocation = location;
            shown.add(kind + " " + location);
        }
    }

    /** Closes the ad on screen and tells the delegate; false when no ad is on screen. */
    public static boolean onBackPressed() {
        String kind = onScreenKind;
        if (kind == null) {
            return false;
        }
        onScreenKind = null;
        if (delegate != null) {
            if (kind.equals(INTERSTITIAL)) {
                delegate.didDismissInterstitial(onScreenLocation);
            } else if (kind.equals(MORE_APPS)) {
                delegate.didDismissMoreApps(onScreenLocation);
            } else {
                delegate.didDismissRewardedVideo(onScreenLocation);
            }
        }
        return true;
    }
}
