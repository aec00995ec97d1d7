/* Stand-in for the Umeng analytics service (not served): each call and its arguments go to the log; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Every method only logs under tag MobclickAgent; the Umeng SDK records and sends the data.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        Log.i(TAG, "openActivityDurationTrack " + track);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
        Log.i(TAG, "onEvent " + context.getPackageName() + " " + keyPath + " " + value + " " + label);
    }
}
