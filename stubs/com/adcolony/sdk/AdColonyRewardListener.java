// Stand-in for AdColony's AdColonyRewardListener (com.adcolony.sdk): the listener type the app's reward adapter is passed as.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
}
