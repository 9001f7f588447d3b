/*
 * Wraps android.util.Log under one fixed tag, and every method writes only while the static debug
 * flag is on.
 */
package com.example.avim_flutter.mixpush.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AvimFlutterPlugin";

    /**
     * Stays off until setDebug(true) is called, so all output is suppressed by default; it is a
     * plain static field shared across the whole process.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (debug) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }


    /**
     * wtf is gated like the other methods, so even these reports are dropped when debug is off.
     */
    public static void wtf(String msg, Throwable tr) {
        if (debug) {
            Log.wtf(TAG, msg, tr);
        }
    }

}
