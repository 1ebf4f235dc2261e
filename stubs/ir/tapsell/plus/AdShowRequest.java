// Stand-in for Tapsell Plus's AdShowRequest: what the SDK hands an ad network adapter to show, with the listener told of the show's events.
package ir.tapsell.plus;

public class AdShowRequest {
    public AdShowListener listener;

    public AdShowRequest(AdShowListener listener) {
        this.listener = listener;
    }
}
