/*
 * Offers one shared AppLovin click listener, built once by the static initializer; the private
 * constructor blocks any other instance.
 */
package app.ads.applovin;

import com.applovin.sdk.AppLovinAdClickListener;

public final class AppLovinClickListenerOne implements AppLovinAdClickListener {
    public final static AppLovinClickListenerOne instance;

    private AppLovinClickListenerOne() {
        super();
    }

    static {
        instance = new AppLovinClickListenerOne();
    }
}
