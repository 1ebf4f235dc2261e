// Stand-in for Tapsell Plus's AdShowListener: events of a shown ad.
package ir.tapsell.plus;

public interface AdShowListener {
    void onOpened();

    void onRewarded();

    void onClosed();

    void onError(String message);
}
