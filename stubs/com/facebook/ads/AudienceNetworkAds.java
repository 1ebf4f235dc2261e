// Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.ads): the init listener type and its result.
package com.facebook.ads;

public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
    }
}
