/*
 * Stores the reward handler passed to the constructor in a public final field, for use with
 * AdColony reward callbacks.
 */
package app.ads.adcolony;

import com.adcolony.sdk.AdColonyRewardListener;

import ir.tapsell.plus.y.c.c_2;

public final class AdColonyRewardAdapter implements AdColonyRewardListener {
    public final c_2 rewardHandler;

    public AdColonyRewardAdapter(final c_2 rewardHandler) {
        super();

        this.rewardHandler = rewardHandler;
    }

}
