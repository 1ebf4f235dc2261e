/*
 * Wraps the Vungle SDK's load and play calls for rewarded video. Load results go to a
 * VungleAdCallback, and playback events go to the AdEventListener held in the field. loadAd has to
 * hand back a VungleAd before showAd is given it, but showAd still checks Vungle.canPlayAd itself
 * and reports a not-loaded error through the listener when the check fails. During playback, the
 * ad start maps to onOpened, and the ad end maps to onRewarded (only for a completed view)
 * followed by onClosed.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.AdLogger;
import ir.tapsell.plus.adnetwork.AdEventListener;

/**
 * Loads and plays Vungle rewarded videos like VungleInterstitialHandler; a play that ends
 * completed grants the reward before the close.
 */
public class VungleRewardedHandler {

    /**
     * Receives every playback event from showAd. It is public and not final, so events go to
     * whichever listener is set when the SDK calls back.
     */
    public AdEventListener listener;

    public VungleRewardedHandler(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String placementId, final VungleAdCallback callback) {
        AdLogger.log(false, "VungleRewarded", "requestRewardedVideo");
        // When the SDK is not initialized, no load is attempted and the callback gets the error at
        // once.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String loadedPlacementId) {
                    // The VungleAd is built from the placementId that was requested, not from the
                    // id the SDK passes back.
                    callback.onAdLoaded(new VungleAd(placementId));
                }

                @Override
                public void onError(String name, Throwable throwable) {
                    AdLogger.logError("VungleRewarded", "onError " + throwable.getLocalizedMessage());
                    callback.onError("onError " + throwable.getLocalizedMessage());
                }
            });
        } else {
            callback.onError("sdk not initialized");
            AdLogger.logError("VungleRewarded", "sdk not initialized");
        }
    }

    public void showAd(final VungleAd ad) {
        AdLogger.log(false, "VungleRewarded", "show");
        // A placement the SDK can't play is reported as an error through the listener and is never
        // passed to playAd.
        if (Vungle.canPlayAd(ad.placementId)) {
            Vungle.playAd(ad.placementId, null, new PlayAdCallback() {
                @Override
                public void onError(String name, Throwable throwable) {
                    listener.onError(ad.placementId, "onRewardedAdOnError " + throwable.getLocalizedMessage());
                }

                @Override
                public void onAdStart(String name) {
                    listener.onOpened(ad.placementId);
                }

                @Override
                public void onAdEnd(String name, boolean completed, boolean isCTAClicked) {
                    // The reward is granted before the close, so a completed view gives onRewarded
                    // and then onClosed. A view that did not complete gives only onClosed.
                    if (completed) {
                        listener.onRewarded(ad.placementId);
                    }
                    listener.onClosed(ad.placementId);
                }
            });
        } else {
            listener.onError(ad.placementId, "The ad wasn't loaded yet.");
            AdLogger.logError("VungleRewarded", "The ad wasn't loaded yet.");
        }
    }
}
