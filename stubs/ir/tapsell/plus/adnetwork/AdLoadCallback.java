// Stand-in for Tapsell Plus's AdLoadCallback: told when an adapter's load succeeds or fails.
package ir.tapsell.plus.adnetwork;

import ir.tapsell.plus.model.AdNetworkEnum;

public interface AdLoadCallback {
    void onLoaded(AdNetworkEnum network);

    void onError(String message);
}
