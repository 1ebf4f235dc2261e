// Stand-in for Unity Ads 3's UnityMonetization: once Unity Services is initialized, every placement has a rewarded ad ready at once.
package com.unity3d.services.monetization;

import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    public enum PlacementContentState {
        READY, NOT_AVAILABLE
    }

    public static boolean isReady(String placementId) {
        return SdkProperties.isInitialized();
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new ShowAdPlacementContent(placementId);
    }
}
