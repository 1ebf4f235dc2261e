// Stand-in for Tapsell Plus's AdEventListener: an ad network's show events, by placement id.
package ir.tapsell.plus.adnetwork;

public interface AdEventListener {
    void onOpened(String placementId);

    void onRewarded(String placementId);

    void onClosed(String placementId);

    void onError(String placementId, String error);
}
