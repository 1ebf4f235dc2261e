// Stand-in for Tapsell Plus's AdRequest: what the SDK hands an ad network adapter to load.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdTypeEnum;

public class AdRequest {
    public final String adId;
    public final AdTypeEnum adType;

    public AdRequest(String adId, AdTypeEnum adType) {
        this.adId = adId;
        this.adType = adType;
    }
}
