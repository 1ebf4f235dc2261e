// Stand-in for Tapsell Plus's TapsellPlus (ir.tapsell.plus): contacts nothing; a request loads at once and an ad shows as a plain placeholder in the app's container.
package ir.tapsell.plus;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TapsellPlus {
    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layoutId) {
        return new AdHolder(container, activity.getLayoutInflater().inflate(layoutId, container, false));
    }

    public static void requestNativeBanner(Activity activity, String zoneId, AdRequestCallback callback) {
        AdLogger.log(false, "TapsellPlus", "native banner loaded " + zoneId);
        callback.response();
    }

    /**
     * The zone id is ignored, and the inflated layout only gets a placeholder label rather than
     * filled-in ad content.
     */
    public static void showAd(Activity activity, AdHolder adHolder, String zoneId) {
        if (adHolder.adView instanceof ViewGroup) {
            ((ViewGroup) adHolder.adView).addView(placeholder(activity));
        }
        place(adHolder.container, adHolder.adView);
    }

    /**
     * The zone id and banner type are ignored. The placeholder keeps a 50 dp minimum height
     * whatever size is asked for, whereas the SDK loads a banner of the requested type.
     */
    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId, TapsellPlusBannerType type, AdRequestCallback callback) {
        place(container, placeholder(activity));
        callback.response();
    }

    private static void place(ViewGroup container, View ad) {
        container.removeAllViews();
        container.addView(ad);
        container.setVisibility(View.VISIBLE);
    }

    private static TextView placeholder(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("تبلیغ");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        return view;
    }
}
