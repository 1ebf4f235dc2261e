// Stand-in for Unity Ads 3's UnityServices: every device is supported; the errors init reports.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL
    }

    public static boolean isSupported() {
        return true;
    }
}
