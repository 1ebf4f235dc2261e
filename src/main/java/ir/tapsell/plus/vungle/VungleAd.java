package ir.tapsell.plus.vungle;

import com.vungle.warren.Vungle;

/**
 * A loaded Vungle ad, cached by VungleAdManager until it is shown.
 */
public class VungleAd {
    public String placementId;
    public boolean available;

    public VungleAd(String placementId) {
        this.placementId = placementId;
        this.available = Vungle.canPlayAd(placementId);
    }
}
