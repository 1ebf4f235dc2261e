/*
 * Supplies one shared listener for Audience Network initialization, built once in the static
 * initializer.
 */
package app.ads.facebook;

import com.facebook.ads.AudienceNetworkAds;

public final class FacebookInitListener implements AudienceNetworkAds.InitListener {
    public final static FacebookInitListener instance;

    private FacebookInitListener() {
        super();
    }

    static {
        instance = new FacebookInitListener();
    }

    /**
     * The result is ignored, so success and failure of initialization trigger nothing here.
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {

    }

}
