// Stand-in for Unity Ads 3's DeviceLog: writes to logcat.
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    private static final String TAG = "UnityAds";

    public static void entered() {
        Log.v(TAG, "entered");
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
