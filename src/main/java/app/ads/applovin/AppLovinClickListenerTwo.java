/*
 * Offers one shared AppLovin click listener, built once by the static initializer; the private
 * constructor blocks any other instance.
 */
package app.ads.applovin;

import com.applovin.sdk.AppLovinAdClickListener;

public final class AppLovinClickListenerTwo implements AppLovinAdClickListener {
    public final static AppLovinClickListenerTwo instance;

    private AppLovinClickListenerTwo() {
        super();
    }

    static {
        instance = new AppLovinClickListenerTwo();
    }
}
