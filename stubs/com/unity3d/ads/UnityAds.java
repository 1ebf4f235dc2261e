// Stand-in for Unity Ads 3's UnityAds (com.unity3d.ads): the finish states of a shown ad.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }
}
