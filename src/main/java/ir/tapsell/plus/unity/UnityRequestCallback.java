/*
 * Result of a UnityAdRequest: either the loaded ad or an error message.
 */
package ir.tapsell.plus.unity;

public interface UnityRequestCallback {
    void onLoaded(UnityAd ad);

    void onError(String message);
}
