/*
 * Launches gmstart once on a landscape screen with window focus, runs queued main-looper work, and
 * then prints the content view tree, the geometry and events that m recorded, and the MobileCore
 * and Chartboost ad records. It asserts nothing; its output is for reading.
 */
package com.renvitro;

import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.m;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: launches gmstart as Android does (create, start, resume, window focus) on a landscape
 * screen and prints what is then on screen and what the engine stand-in received.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Start {

    @Test
    public void launch() {
        // Focus is given after setup, so the engine record also holds the focus event.
        gmstart activity = Robolectric.buildActivity(gmstart.class).setup().windowFocusChanged(true).get();
        // Idling lets the posted readiness and configuration work run first, so the printed ad
        // records include it.
        shadowOf(getMainLooper()).idle();
        System.out.println("On screen:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("Engine received: g(sdk " + m.sdkVersion + ", " + m.width + "x" + m.height
                + ", frame " + m.frame.getWidth() + "x" + m.frame.getHeight() + ")");
        for (int[] event : m.events) {
            System.out.println("  s(" + event[0] + ", " + event[1] + ", " + event[2] + ")");
        }
        System.out.println("Ads shown: MobileCore " + MobileCore.shown + ", Chartboost cached " + Chartboost.cached);
    }

    /**
     * Prints one line per view, depth-first, with two more spaces of indent per level and "hidden"
     * for any view that is not VISIBLE.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
