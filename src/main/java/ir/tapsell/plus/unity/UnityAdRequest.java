package ir.tapsell.plus.unity;

/**
 * A load for one placement; the handler answers through callback.
 */
public class UnityAdRequest {
    public String placementId;
    public UnityRequestCallback callback;

    public UnityAdRequest(String placementId, UnityRequestCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }
}
