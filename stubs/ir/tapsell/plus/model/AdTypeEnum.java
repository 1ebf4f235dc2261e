// Stand-in for Tapsell Plus's AdTypeEnum: the ad types an adapter is asked for.
package ir.tapsell.plus.model;

public enum AdTypeEnum {
    UNKNOWN, REWARDED_VIDEO, INTERSTITIAL
}
