// Stand-in for Tapsell Plus's TapsellPlusBannerType: the banner sizes the app asks for.
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50
}
