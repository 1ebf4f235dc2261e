// Stand-in for Unity Ads 3's SdkProperties: the SDK's version and init state, kept locally.
package com.unity3d.services.core.properties;

import com.unity3d.services.IUnityServicesListener;

public class SdkProperties {
    private static boolean initialized, debugMode, testMode;
    private static long initializationTime;
    private static IUnityServicesListener listener;

    /**
     * These are fixed values here, whereas the SDK reports the version of its own build.
     */
    public static String getVersionName() {
        return "3.4.2";
    }

    public static int getVersionCode() {
        return 3420;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void setInitializationTime(long time) {
        initializationTime = time;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean value) {
        debugMode = value;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    public static void setListener(IUnityServicesListener value) {
        listener = value;
    }
}
