/*
 * Stand-in for the StartApp ad SDK's ad, which is not served here; the ad service is not rebuilt.
 * Loading succeeds at once, with no network; a resume loads an ad too. What is put on screen is
 * recorded in shown.
 */
package com.startapp.android.publish;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StartAppAd {

    /** Every ad put on screen, in order: "ad" or "exit". */
    public static final List<String> shown = new ArrayList<String>();

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loaded = true;
    }

    /** Shows the loaded ad and uses it up; nothing when none is loaded. */
    public void showAd() {
        if (loaded) {
            loaded = false;
            shown.add("ad");
        }
    }

    /** Shows the exit ad. */
    public void onBackPressed() {
        shown.add("exit");
    }

    public void onPause() {
    }

    public void onResume() {
        loadAd();
    }
}
