// Stand-in for Tapsell Plus's AdRequestCallback: told when an ad request loads or fails.
package ir.tapsell.plus;

public abstract class AdRequestCallback {
    public abstract void response();

    public abstract void error(String message);
}
