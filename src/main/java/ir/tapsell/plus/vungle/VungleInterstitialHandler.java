/*
 * Loads and plays Vungle placements for the interstitial path. loadInterstitial requires the SDK
 * to be initialized, calls Vungle.loadAd, and on success gives the callback a VungleAd for the
 * requested placement. showInterstitial checks canPlayAd and plays the ad, forwarding start, end
 * and error events to the shared AdEventListener keyed by the ad's placement id.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.AdLogger;
import ir.tapsell.plus.adnetwork.AdEventListener;

public class VungleInterstitialHandler {

    /**
     * Shared with the manager, which routes each event to the show listener registered for the
     * placement.
     */
    public AdEventListener listener;

    public VungleInterstitialHandler(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadInterstitial(final String placementId, final VungleAdCallback callback) {
        AdLogger.log(false, "VungleInterstitial", "requestInterstitial");
        // Without an initialized SDK the callback fails at once. This method does not wait or
        // retry.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String loadedPlacementId) {
                    AdLogger.log(false, "VungleInterstitial", "onInterstitialOnAdLoad");
                    // The ad is wrapped with the requested placementId rather than the id passed
                    // to onAdLoad, so it matches the key the manager caches under.
                    callback.onAdLoaded(new VungleAd(placementId));
                }

                @Override
                public void onError(String name, Throwable throwable) {
                    AdLogger.logError("VungleInterstitial", "onInterstitialOnError " + throwable.getLocalizedMessage());
                    // The callback's message is the throwable's localized message with "onError "
                    // in front.
                    callback.onError("onError " + throwable.getLocalizedMessage());
                }
            });
        } else {
            callback.onError("sdk not initialized");
            AdLogger.logError("VungleInterstitial", "sdk not initialized");
        }
    }

    public void showInterstitial(final VungleAd ad) {
        AdLogger.log(false, "VungleInterstitial", "show");
        // An unplayable ad goes to the same listener.onError path as a playback error.
        if (Vungle.canPlayAd(ad.placementId)) {
            Vungle.playAd(ad.placementId, null, new PlayAdCallback() {
                @Override
                public void onError(String name, Throwable throwable) {
                    AdLogger.logError("VungleInterstitial", "onRewardedAdOnError " + throwable.getLocalizedMessage());
                    // On the manager side this reaches notifyError, which reports the error and
                    // then calls the registered show listener.
                    listener.onError(ad.placementId, "onRewardedAdOnError " + throwable.getLocalizedMessage());
                }

                @Override
                public void onAdStart(String name) {
                    AdLogger.log(false, "VungleInterstitial", "onRewardedVideoOnAdStart");
                    listener.onOpened(ad.placementId);
                }

                @Override
                public void onAdEnd(String name, boolean completed, boolean isCTAClicked) {
                    AdLogger.log(false, "VungleInterstitial", "onRewardedVideoOnAdEnd");
                    // completed and isCTAClicked are ignored. Every ad end reports only a close,
                    // and this handler never grants a reward.
                    listener.onClosed(ad.placementId);
                }
            });
        } else {
            listener.onError(ad.placementId, "The ad wasn't loaded yet.");
            AdLogger.logError("VungleInterstitial", "The ad wasn't loaded yet.");
        }
    }
}
