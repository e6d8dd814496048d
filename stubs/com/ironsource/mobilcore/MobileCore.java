/*
 * Stand-in for the MobileCore ad SDK, which is not served here; the ad service is not rebuilt.
 * Units asked for at init are ready at once, with no network; the listener hears of it later on
 * the main thread. What is put on screen is recorded in shown; an interstitial closes at once,
 * which its callback is told.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class MobileCore {

    public enum AD_UNITS {
        INTERSTITIAL, STICKEEZ, ALL_UNITS
    }

    public enum LOG_TYPE {
        DEBUG
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_START, BUTTON_CLICK, APP_EXIT
    }

    /** Every ad put on screen, in order: "interstitial TRIGGER" or "stickee". */
    public static final List<String> shown = new ArrayList<String>();

    private static boolean interstitialReady;
    private static AdUnitEventListener listener;

    private MobileCore() {
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, final AD_UNITS unit) {
        interstitialReady |= unit != AD_UNITS.STICKEEZ;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (unit != AD_UNITS.STICKEEZ) {
                    ready(AD_UNITS.INTERSTITIAL);
                }
                if (unit != AD_UNITS.INTERSTITIAL) {
                    ready(AD_UNITS.STICKEEZ);
                }
            }
        });
    }

    private static void ready(AD_UNITS unit) {
        if (listener != null) {
            listener.onAdUnitEvent(unit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
        }
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, CallbackResponse callback) {
        if (interstitialReady) {
            interstitialReady = false;
            shown.add("interstitial " + trigger);
            if (callback != null) {
                callback.onConfirmation(CallbackResponse.TYPE.CLOSED);
            }
        }
    }

    public static void showStickee(Activity activity) {
        shown.add("stickee");
    }
}
