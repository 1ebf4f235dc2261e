// Stand-in for Tapsell Plus's AdTrackerManager: logs ad requests, responses and errors instead of reporting them.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;

public class AdTrackerManager {
    private static final AdTrackerManager instance = new AdTrackerManager();

    public static AdTrackerManager getInstance() {
        return instance;
    }

    public void trackRequest(String adId, AdNetworkEnum network) {
        AdLogger.log(false, "AdTracker", "request " + adId + " " + network);
    }

    public void trackResponse(String adId, AdNetworkEnum network) {
        AdLogger.log(false, "AdTracker", "response " + adId + " " + network);
    }

    public void trackError(String adId, AdNetworkEnum network, String message) {
        AdLogger.logError("AdTracker", "error " + adId + " " + network + " " + message);
    }
}
