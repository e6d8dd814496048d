/*
 * Replacement for the online configuration and session service, which can't be reached here.
 * The configuration is this device's SharedPreferences file named by STORE: fill it with
 * getSharedPreferences(a_2.STORE, Context.MODE_PRIVATE). c reads it later on the main thread and
 * then tells the listener. Session pauses and resumes are counted.
 */
package com.umeng.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public final class a_2 {

    public static final String STORE = "online_config";

    public static int pauses, resumes;

    private static Map<String, ?> values = Collections.emptyMap();
    private static com.umeng.a.b.a listener;

    private a_2() {
    }

    /** Fetches the configuration. */
    public static void c(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                values = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getAll();
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Sets the listener told when the configuration has arrived. */
    public static void a(com.umeng.a.b.a dataListener) {
        listener = dataListener;
    }

    /** One configuration value, "" when missing. */
    public static String a(Context context, String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    public static void a(Context context) {
        pauses++;
    }

    public static void b(Context context) {
        resumes++;
    }
}
