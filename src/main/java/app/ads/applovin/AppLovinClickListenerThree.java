/*
 * Offers one shared AppLovin click listener, built once by the static initializer; the private
 * constructor blocks any other instance.
 */
package app.ads.applovin;

import com.applovin.sdk.AppLovinAdClickListener;

public final class AppLovinClickListenerThree implements AppLovinAdClickListener {
    public final static AppLovinClickListenerThree instance;

    private AppLovinClickListenerThree() {
        super();
    }

    static {
        instance = new AppLovinClickListenerThree();
    }
}
