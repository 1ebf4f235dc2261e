/*
 * Connects the ad library's generic load and show calls to Unity Monetization. One shared instance
 * is built lazily by getInstance or initInstance, and its constructor starts Unity with the id
 * held in AdConfigHolder, but only if the Unity classes are present. requestAd asks the handler
 * for the ad type to fetch content and caches the resulting UnityAd in loadedAds under its
 * placement id. showAd registers the caller's listener in showListeners, hands the cached ad to
 * the handler and drops it from the cache. Playback events come back through eventListener and are
 * routed by placement id to the registered listener. Only REWARDED_VIDEO has a handler, and other
 * types answer with an error.
 */
package ir.tapsell.plus.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.AdConfigHolder;
import ir.tapsell.plus.AdLogger;
import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AdTrackerManager;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.adnetwork.AdEventListener;
import ir.tapsell.plus.adnetwork.AdLoadCallback;
import ir.tapsell.plus.reporting.AdErrorReporter;

import java.util.HashMap;

public class UnityAdManager {

    /**
     * Shared instance. It stays null until initInstance or getInstance first runs, and building it
     * also starts Unity.
     */
    public static UnityAdManager instance = null;
    /**
     * Passed to the rewarded handler. It turns events keyed by placement id into lookups in
     * showListeners.
     */
    public AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onClosed(String placementId) {
            notifyClosed(placementId);
        }

        @Override
        public void onOpened(String placementId) {
            notifyOpened(placementId);
        }

        @Override
        public void onRewarded(String placementId) {
            notifyRewarded(placementId);
        }

        @Override
        public void onError(String placementId, String error) {
            notifyError(placementId, error);
        }
    };

    /**
     * Created on first use by getRewardedVideoHandler and then reused for every request and show.
     */
    public UnityRewardedVideoHandler rewardedHandler;

    /**
     * Maps a placement id to the last ad loaded for it. Entries are added on a successful load,
     * overwritten by a later load, and removed once showAd hands the ad to a handler.
     */
    public HashMap<String, UnityAd> loadedAds = new HashMap<>();
    /**
     * Maps a placement id to the listener from the latest showAd for it. A later showAd replaces
     * the entry, but nothing in this class removes it, so later events for that placement reach
     * the most recent listener.
     */
    public HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Reads unityAdId from AdConfigHolder, so the config must be loaded before the first
     * getInstance call.
     */
    public UnityAdManager(Application application) {
        initUnity(application, AdConfigHolder.getInstance().config.unityAdId);
    }

    /**
     * With no listener registered for the placement, the event is dropped without notice.
     */
    private void notifyOpened(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void notifyRewarded(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    private void notifyClosed(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * The null check runs under the class lock, so two threads making the first call concurrently
     * build only one instance.
     */
    public synchronized static void initInstance(Application application) {
        if (instance == null)
            instance = new UnityAdManager(application);
    }

    /**
     * Checks without the lock and only falls back to initInstance when the field is still null.
     * The application is used only on that first call.
     */
    public static UnityAdManager getInstance(Application application) {
        if (instance == null)
            initInstance(application);
        return instance;
    }

    /**
     * Returns after a log line when the Unity classes are missing, so the app keeps running
     * without Unity. The listener below only logs, and readiness is checked later by the handler
     * at request time.
     */
    private void initUnity(Application application, String unityAdId) {
        // Skip when the Unity Ads SDK is not on the classpath
        if (!ClassChecker.isClassPresent("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            AdLogger.logError("UnityAdImp", "unity ads imp error");
            return;
        }

        UnityMonetizationInitializer.initialize(application, unityAdId, new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                AdLogger.log(false, "UnityAdImp", "onPlacementContentReady " + placementId);
            }

            @Override
            public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState oldState, UnityMonetization.PlacementContentState newState) {
                AdLogger.log(false, "UnityAdImp", "onPlacementContentStateChange " + placementId + " " + oldState +
                        " " + newState);
            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityAdsError, String message) {
                AdLogger.logError("UnityAdImp", "onUnityServicesError" + message);
            }
        });

    }

    /**
     * Answers the callback exactly once along each path: a missing SDK, a reused cached ad, an
     * unsupported type, or the handler's own load result.
     */
    public void requestAd(final AdRequest request, final String placementId,
                          final AdLoadCallback callback) {
        AdLogger.log(false, "UnityAdImp", "requestAd");
        if (!ClassChecker.isClassPresent("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            AdLogger.logError("UnityAdImp", "unity ads imp error");
            AdTrackerManager.getInstance().trackError(request.adId,
                    AdNetworkEnum.UNITY_ADS, "unity ads imp error");
            callback.onError("unity ads imp error");
            return;
        }
        // True when nothing is cached for the placement or the cached ad's available flag is
        // false. Otherwise the cached ad is reused.
        if (isAdUnavailable(placementId)) {
            AdTrackerManager.getInstance().trackRequest(request.adId,
                    AdNetworkEnum.UNITY_ADS);
            UnityRequestCallback response = new UnityRequestCallback() {
                @Override
                public void onLoaded(UnityAd ad) {
                    AdLogger.log(false, "UnityAdImp", "requestResponse");
                    AdTrackerManager.getInstance().trackResponse(request.adId,
                            AdNetworkEnum.UNITY_ADS);
                    // The ad is stored before callback.onLoaded, so a show started from inside
                    // that callback finds it.
                    loadedAds.put(placementId, ad);
                    callback.onLoaded(AdNetworkEnum.UNITY_ADS);
                }

                @Override
                public void onError(String message) {
                    AdTrackerManager.getInstance().trackError(request.adId,
                            AdNetworkEnum.UNITY_ADS, message);
                    callback.onError(message);
                }
            };
            UnityAdRequest unityAdRequest = new UnityAdRequest(placementId, response);
            // Any type other than REWARDED_VIDEO yields null. For example, INTERSTITIAL goes
            // through response.onError, which tracks the error and then calls callback.onError("Ad
            // type is not supported").
            RewardedAdHandler handler = selectHandler(request.adType);
            if (handler != null)
                handler.requestAd(unityAdRequest);
            else
                response.onError("Ad type is not supported");
        } else {
            // A reused cached ad reports loaded without any trackRequest or trackResponse call.
            callback.onLoaded(AdNetworkEnum.UNITY_ADS);
        }
    }

    public void showAd(Activity activity, AdShowRequest request, String placementId,
                       AdTypeEnum adType) {
        if (!ClassChecker.isClassPresent("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            AdLogger.logError("UnityAdImp", "unity ads imp error");
            deliverError(request, "unity ads imp error");
            return;
        }

        AdLogger.log(false, "UnityAdImp", "showAd");
        // The listener is registered before anything else, even when the show then fails. This
        // lets the start and finish events from the handler find it.
        showListeners.put(placementId, request.listener);
        UnityAd unityAd = loadedAds.get(placementId);
        RewardedAdHandler handler = selectHandler(adType);
        // An ad type with no handler leaves the loaded ad cached and reports an error.
        if (unityAd != null && handler != null) {
            UnityShowRequest unityRequest = new UnityShowRequest(activity, unityAd);
            handler.showAd(unityRequest);
            loadedAds.remove(placementId);
        } else {
            // When both the ad and the handler are missing, "Ad is not ready" is the message that
            // wins.
            deliverError(request, unityAd == null ? "Ad is not ready" : "Ad type is not supported");
        }
    }

    /**
     * Maps an ad type to its handler. Every case except REWARDED_VIDEO returns null, and callers
     * treat null as an unsupported type.
     */
    private RewardedAdHandler selectHandler(AdTypeEnum adType) {
        switch (adType) {
            case REWARDED_VIDEO:
                return getRewardedVideoHandler();
            case UNKNOWN:
            case INTERSTITIAL:
            default:
                return null;
        }
    }

    private boolean isAdUnavailable(String placementId) {
        UnityAd ad = loadedAds.get(placementId);
        return ad == null || !ad.available;
    }


    private UnityRewardedVideoHandler getRewardedVideoHandler() {
        if (rewardedHandler == null) {
            rewardedHandler = new UnityRewardedVideoHandler(eventListener);
        }
        return rewardedHandler;
    }

    /**
     * The error is reported with a null context even when no listener is registered for the
     * placement.
     */
    private void notifyError(String placementId, String error) {
        AdShowListener listener = showListeners.get(placementId);
        AdErrorReporter.report(null, error, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Clears request.listener after calling it, so a second deliverError on the same request
     * reports again but does not notify again.
     */
    private void deliverError(AdShowRequest request, String message) {
        AdLogger.log(false, "UnityAdImp", "deliver error " + message);
        AdErrorReporter.report(null, message, "PLUS_SHOW_ERROR");
        AdShowListener listener = request.listener;
        if (listener != null) {
            listener.onError(message);
            request.listener = null;
        }
    }

    /**
     * Static and independent of the instance. It writes the consent flag to Unity's MetaData under
     * "gdpr.consent" and commits it, and does nothing but log when the Unity classes are missing.
     */
    public static void setGdprConsent(Context context , boolean consent)
    {

        if (!ClassChecker.isClassPresent("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            AdLogger.logError("UnityAdImp", "unity ads imp error");
            return;
        }

        final MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", consent);
        metaData.commit();
    }
}
