package ir.tapsell.plus.unity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

/**
 * A loaded Unity rewarded ad, cached by UnityAdManager until it is shown.
 */
public class UnityAd {
    public ShowAdPlacementContent placementContent;
    public boolean available;

    public UnityAd(ShowAdPlacementContent placementContent) {
        this.placementContent = placementContent;
        this.available = placementContent.isReady();
    }
}
