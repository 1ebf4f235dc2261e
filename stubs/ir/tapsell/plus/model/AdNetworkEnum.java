// Stand-in for Tapsell Plus's AdNetworkEnum: the ad networks the adapters report as.
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    UNITY_ADS, VUNGLE
}
