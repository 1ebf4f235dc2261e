package ir.tapsell.plus.unity;

/**
 * Loads and shows one kind of Unity ad for UnityAdManager.
 */
public interface RewardedAdHandler {
    void requestAd(UnityAdRequest request);

    void showAd(UnityShowRequest request);
}
