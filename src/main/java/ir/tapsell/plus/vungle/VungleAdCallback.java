/*
 * Result of a Vungle load: either the loaded ad or an error message.
 */
package ir.tapsell.plus.vungle;

public interface VungleAdCallback {
    void onAdLoaded(VungleAd ad);

    void onError(String message);
}
