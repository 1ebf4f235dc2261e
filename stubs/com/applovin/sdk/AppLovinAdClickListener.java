// Stand-in for AppLovin's AppLovinAdClickListener (com.applovin.sdk): the listener type the app's click listeners are passed as.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
}
