// Stand-in for Unity Ads 3's PlacementContent: a placement's content and its type.
package com.unity3d.services.monetization.placementcontent.core;

import com.unity3d.services.monetization.UnityMonetization;

public abstract class PlacementContent {
    public final String placementId;

    protected PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public abstract String getType();

    public boolean isReady() {
        return UnityMonetization.isReady(placementId);
    }
}
