package ir.tapsell.plus.unity;

import android.app.Activity;

/**
 * Shows a loaded ad over the given activity.
 */
public class UnityShowRequest {
    public Activity activity;
    public UnityAd ad;

    public UnityShowRequest(Activity activity, UnityAd ad) {
        this.activity = activity;
        this.ad = ad;
    }
}
