/*
 * Connects the ad library's generic load and show calls to Vungle. One shared instance is built
 * lazily, and its constructor calls Vungle.init with the vungleId from AdConfigHolder. requestAd
 * sends each ad type to loadInterstitial or loadRewardedVideo. Each of these either reuses a
 * cached VungleAd or asks its handler, and dispatchResponse stores the result in loadedAds. showAd
 * registers the caller's listener in showListeners, passes the cached ad to the matching handler
 * and removes it. Handler events return through eventListener and are routed by placement id.
 */
package ir.tapsell.plus.vungle;

import android.app.Activity;
import android.app.Application;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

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

public class VungleAdManager {

    /**
     * Shared instance. It stays null until initInstance or getInstance first runs, and building it
     * also starts Vungle.
     */
    public static VungleAdManager instance = null;

    /**
     * Maps a placement id to the last ad loaded for it. Entries are written by dispatchResponse
     * and removed when the ad is handed to a handler for showing.
     */
    public HashMap<String, VungleAd> loadedAds = new HashMap<>();
    /**
     * Maps a placement id to the listener from the latest showAd. A later showAd replaces the
     * entry, but this class never removes it.
     */
    public HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Both handlers are created on first use and share eventListener, so events from either one
     * reach the same placement lookup.
     */
    public VungleRewardedHandler rewardedHandler;
    public VungleInterstitialHandler interstitialHandler;
    /**
     * Turns handler events keyed by placement id into calls on the listener registered in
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
     * Reads vungleId from AdConfigHolder, so the config must be loaded before the first
     * getInstance call.
     */
    public VungleAdManager(Application application) {
        initVungle(application, AdConfigHolder.getInstance().config.vungleId);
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
     * The null check runs under the class lock, so concurrent first calls build only one instance.
     */
    public static synchronized void initInstance(Application application) {
        if (instance == null) {
            instance = new VungleAdManager(application);
        }
    }

    /**
     * Checks without the lock first. The application matters only on the call that builds the
     * instance.
     */
    public static VungleAdManager getInstance(Application application) {
        if (instance == null) {
            initInstance(application);
        }
        return instance;
    }

    /**
     * True when nothing is cached for the placement or the cached ad's available flag is false.
     */
    private boolean isAdUnavailable(String placementId) {
        VungleAd ad = loadedAds.get(placementId);
        return ad == null || !ad.available;
    }

    /**
     * For UNKNOWN or any other type, nothing is loaded and the callback hears an error.
     */
    public void requestAd(AdRequest request, final String placementId, final AdLoadCallback callback) {
        // Skip when the Vungle SDK is not on the classpath
        if (!ClassChecker.isClassPresent("com.vungle.warren.InitCallback")) {
            // Tracks the failure under the request's adId and answers the callback, so the caller
            // is not left waiting.
            AdLogger.logError("VungleImp", "vungle imp error");
            AdTrackerManager.getInstance().trackError(request.adId,
                    AdNetworkEnum.VUNGLE, "vungle imp error");
            callback.onError("vungle imp error");
            return;
        }

        AdLogger.log(false, "VungleImp", "requestAd");
        switch (request.adType) {
            case INTERSTITIAL:
                loadInterstitial(request.adId, placementId, callback);
                break;
            case REWARDED_VIDEO:
                loadRewardedVideo(request.adId, placementId, callback);
                break;
            case UNKNOWN:
            default:
                callback.onError("Ad type is not supported");
                break;
        }
    }

    /**
     * When the SDK is missing, this path reports with the activity and calls the listener
     * directly. Unlike deliverError, it leaves request.listener set.
     */
    public void showAd(Activity activity, AdShowRequest request, String placementId,
                       AdTypeEnum adType) {
        if (!ClassChecker.isClassPresent("com.vungle.warren.InitCallback")) {
            AdLogger.logError("VungleImp", "vungle imp error");
            AdErrorReporter.report(activity, "vungle imp error", "PLUS_SHOW_ERROR");
            AdShowListener listener = request.listener;
            if (listener != null) {
                listener.onError("vungle imp error");
            }
            return;
        }

        // The listener is registered before the type switch, even when no ad is cached.
        showListeners.put(placementId, request.listener);
        AdLogger.log(false, "VungleImp", "showAd");
        // The switch has no default, so for UNKNOWN nothing is shown and the listener hears
        // nothing, though it stays registered.
        switch (adType) {
            case REWARDED_VIDEO:
                showRewardedVideo(placementId, request);
                break;
            case INTERSTITIAL:
                showInterstitial(placementId, request);
                break;
        }
    }

    /**
     * Reuses a cached available ad without asking the SDK. Otherwise it tracks a request and loads
     * through the interstitial handler.
     */
    private void loadInterstitial(final String adId, final String placementId,
                                  final AdLoadCallback callback) {
        AdLogger.log(false, "VungleImp", "requestInterstitial");
        if (isAdUnavailable(placementId)) {
            AdTrackerManager.getInstance().trackRequest(adId, AdNetworkEnum.VUNGLE);
            getInterstitialHandler().loadInterstitial(placementId, new VungleAdCallback() {
                @Override
                public void onAdLoaded(VungleAd ad) {
                    // The response is tracked before the ad is cached and the callback is
                    // answered.
                    AdTrackerManager.getInstance().trackResponse(adId, AdNetworkEnum.VUNGLE);
                    dispatchResponse(placementId, ad, callback);
                }

                @Override
                public void onError(String message) {
                    AdTrackerManager.getInstance().trackError(adId, AdNetworkEnum.VUNGLE, message);
                    callback.onError(message);
                }
            });
        } else {
            // A reused ad reports loaded without any tracking call.
            callback.onLoaded(AdNetworkEnum.VUNGLE);
        }
    }

    /**
     * The ad is removed once it is handed to the handler. If the handler then finds it unplayable,
     * it reports through eventListener and the ad is already gone from the cache.
     */
    private void showInterstitial(String placementId, AdShowRequest request) {
        AdLogger.log(false, "VungleImp", "showInterstitial");
        VungleAd ad = loadedAds.get(placementId);
        if (ad != null) {
            getInterstitialHandler().showInterstitial(ad);
            loadedAds.remove(placementId);
        } else {
            deliverError(request, "Ad is not ready");
        }

    }

    private VungleInterstitialHandler getInterstitialHandler() {
        if (interstitialHandler == null) {
            interstitialHandler = new VungleInterstitialHandler(eventListener);
        }
        return interstitialHandler;
    }

    private VungleRewardedHandler getRewardedHandler() {
        if (rewardedHandler == null) {
            rewardedHandler = new VungleRewardedHandler(eventListener);
        }
        return rewardedHandler;
    }

    /**
     * The error is reported with a null context even when no listener is registered.
     */
    private void notifyError(String placementId, String error) {
        AdShowListener listener = showListeners.get(placementId);
        AdErrorReporter.report(null, error, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(error);
        }
    }
    /**
     * Clears request.listener after calling it, so the same request is not notified twice by this
     * method.
     */
    private void deliverError(AdShowRequest request, String message) {
        AdLogger.log(false, "VungleImp", "deliver error " + message);
        AdErrorReporter.report(null, message, "PLUS_SHOW_ERROR");
        AdShowListener listener = request.listener;
        if (listener != null) {
            listener.onError(message);
            request.listener = null;
        }
    }

    /**
     * The init callbacks below only log. Loads check Vungle.isInitialized themselves, so an
     * interstitial requested before init succeeds fails with "sdk not initialized".
     */
    private void initVungle(Application application, String vungleAppId) {
        if (!ClassChecker.isClassPresent("com.vungle.warren.InitCallback")) {
            AdLogger.logError("VungleImp", "vungle imp error");
            return;
        }

        AdLogger.log(false, "VungleImp", "initialize");
        Vungle.init(vungleAppId, application.getApplicationContext(), new InitCallback() {
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                AdLogger.log(false, "VungleImp", "onAutoCacheAdAvailable : " + placementId);
            }

            @Override
            public void onError(Throwable throwable) {
                AdLogger.logError("VungleImp", "Initialization error occurred : " + throwable.getMessage());
            }

            @Override
            public void onSuccess() {
                AdLogger.log(false, "VungleImp", "Initialization has succeeded");
            }
        });
    }

    /**
     * Same flow as loadInterstitial, but it loads through the rewarded handler.
     */
    private void loadRewardedVideo(final String adId, final String placementId,
                                   final AdLoadCallback callback) {

        AdLogger.log(false, "VungleImp", "requestRewardedVideoAd");
        if (isAdUnavailable(placementId)) {
            AdTrackerManager.getInstance().trackRequest(adId,
                    AdNetworkEnum.VUNGLE);
            getRewardedHandler().loadAd(placementId, new VungleAdCallback() {
                @Override
                public void onAdLoaded(VungleAd ad) {
                    AdTrackerManager.getInstance().trackResponse(adId,
                            AdNetworkEnum.VUNGLE);
                    dispatchResponse(placementId, ad, callback);
                }

                @Override
                public void onError(String message) {
                    AdTrackerManager.getInstance().trackError(adId,
                            AdNetworkEnum.VUNGLE, message);
                    callback.onError(message);
                }
            });
        } else {
            callback.onLoaded(AdNetworkEnum.VUNGLE);
        }
    }

    /**
     * The ad is removed after it is handed to the rewarded handler, so the next request for the
     * placement loads again.
     */
    private void showRewardedVideo(String placementId, AdShowRequest request) {
        AdLogger.log(false, "VungleImp", "showRewardedVideo");
        VungleAd ad = loadedAds.get(placementId);
        if (ad != null) {
            getRewardedHandler().showAd(ad);
            loadedAds.remove(placementId);
        } else {
            deliverError(request, "Ad is not ready");
        }
    }

    /**
     * Caches the ad before answering the callback, so a show triggered from that callback finds
     * it.
     */
    private void dispatchResponse(String placementId, VungleAd ad, AdLoadCallback callback) {
        AdLogger.log(false, "VungleImp", "requestResponse " + placementId);
        loadedAds.put(placementId, ad);
        callback.onLoaded(AdNetworkEnum.VUNGLE);
    }

    /**
     * Static and independent of the instance. It maps the flag to OPTED_IN or OPTED_OUT and passes
     * the same second argument in both branches.
     */
    public static void setGdprConsent(boolean consent) {
        if (!ClassChecker.isClassPresent("com.vungle.warren.InitCallback")) {
            AdLogger.logError("VungleImp", "vungle imp error");
            return;
        }

        // User has opted in
        if(consent) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        }
        else {
            // User has opted out
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        }
    }
}
