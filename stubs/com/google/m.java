/*
 * Stand-in for the Java side of the native game engine, which is not part of this project.
 * It draws nothing and calls nothing back: it only records what gmstart and OverlayButtons send.
 */
package com.google;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class m {

    /** Geometry and frame bitmap from the last g call. */
    public static int sdkVersion, width, height;
    public static Bitmap frame;

    /** Every s call in order, as {event, a, b}. */
    public static final List<int[]> events = new ArrayList<int[]>();

    /** Number of audio playback notifications. */
    public static int notifications;

    public static void g(int sdk, int w, int h, Bitmap bitmap, m engine) {
        sdkVersion = sdk;
        width = w;
        height = h;
        frame = bitmap;
    }

    public static void s(int event, int a, int b) {
        events.add(new int[] {event, a, b});
    }

    public static void c() {
        notifications++;
    }
}
