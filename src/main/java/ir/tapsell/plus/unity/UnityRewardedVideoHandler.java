/*
 * Loads and plays Unity Monetization placements for the Unity manager. requestAd does not load in
 * the background: it checks readiness at once and answers the callback right away with either a
 * UnityAd wrapping ShowAdPlacementContent or an error. showAd plays that content and turns Unity's
 * start and finish callbacks into opened, rewarded and closed events on the shared
 * AdEventListener.
 */
package ir.tapsell.plus.unity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.AdLogger;
import ir.tapsell.plus.adnetwork.AdEventListener;

public class UnityRewardedVideoHandler implements RewardedAdHandler {

    /**
     * Receives events keyed by the id that Unity passes to the show callbacks.
     */
    public AdEventListener listener;

    public UnityRewardedVideoHandler(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestAd(UnityAdRequest request) {
        AdLogger.log(false, "UnityRewardedVideo", "requestRewardedVideoAd");
        // A placement that is not ready fails right away. The caller has to request again later.
        if (UnityMonetization.isReady(request.placementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(request.placementId);
            // Content of any type other than SHOW_AD is no ad to show, so it answers onError.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                // The cast depends on the SHOW_AD type check just above it.
                request.callback.onLoaded(new UnityAd((ShowAdPlacementContent) placementContent));
            } else {
                request.callback.onError("Placement content is not an ad!");
            }
        } else {
            AdLogger.logError("UnityRewardedVideo", "Placement is not ready!");
            request.callback.onError("Placement is not ready!");
        }
    }

    @Override
    public void showAd(UnityShowRequest request) {
        AdLogger.log(false, "UnityRewardedVideo", "show");
        // The events below use the adId Unity reports, and the manager uses that id to look up the
        // show listener.
        request.ad.placementContent.show(request.activity, new IShowAdListener() {
            @Override
            public void onAdFinished(String adId, UnityAds.FinishState finishState) {
                AdLogger.log(false, "UnityRewardedVideo", "onAdFinished");
                // The reward is sent before the close, so a listener sees onRewarded ahead of
                // onClosed.
                handleFinish(adId, finishState);
                listener.onClosed(adId);
            }

            @Override
            public void onAdStarted(String adId) {
                AdLogger.log(false, "UnityRewardedVideo", "onAdStarted");
                listener.onOpened(adId);
            }
        });
    }

    private void handleFinish(String adId, UnityAds.FinishState finishState) {
        // Only a COMPLETED finish grants the reward. Any other finish state only closes.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            listener.onRewarded(adId);
        }
    }
}
