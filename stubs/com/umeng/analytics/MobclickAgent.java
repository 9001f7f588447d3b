// Stand-in for Umeng's analytics agent: the service can't be reached, so each call writes the log line that the SDK records.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode { MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "pageCollectionMode " + mode);
    }

    public static void onPageStart(String page) {
        Log.i("Umeng", "pageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("Umeng", "pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("Umeng", "event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("Umeng", "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "pause " + context.getClass().getName());
    }
}
