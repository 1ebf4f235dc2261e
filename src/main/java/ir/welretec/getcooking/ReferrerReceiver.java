/*
 * Hands each received broadcast to the Metrix and Google Analytics campaign receivers in turn.
 * Each call has its own empty catch, so a failure in one does not stop the other.
 */
package ir.welretec.getcooking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import ir.metrix.sdk.MetrixReferrerReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new ir.metrix.sdk.MetrixReferrerReceiver().onReceive(context, intent);
        } catch (Exception e) {
        }

        try {
            new CampaignTrackingReceiver().onReceive(context, intent);
        } catch (Exception ex) {
        }
    }
}
