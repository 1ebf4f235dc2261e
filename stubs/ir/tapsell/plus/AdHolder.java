// Stand-in for Tapsell Plus's AdHolder: the container a native ad goes into and the ad layout inflated for it.
package ir.tapsell.plus;

import android.view.View;
import android.view.ViewGroup;

public class AdHolder {
    public final ViewGroup container;
    public final View adView;

    AdHolder(ViewGroup container, View adView) {
        this.container = container;
        this.adView = adView;
    }
}
