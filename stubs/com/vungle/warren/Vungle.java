// Stand-in for Vungle 6's Vungle (com.vungle.warren): contacts nothing; init and loads succeed at once, a play starts and ends (completed) at once.
package com.vungle.warren;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static Consent consent;
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    /**
     * The app id and context are ignored here, unlike the SDK, which needs them to start.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loaded.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * The ad config is ignored.
     */
    public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
        loaded.remove(placementId);
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }
}
