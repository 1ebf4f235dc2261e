// Stand-in for the Metrix SDK's MetrixReferrerReceiver: keeps the install referrer locally and logs it, sends it nowhere.
package ir.metrix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MetrixReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        context.getSharedPreferences(Metrix.PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
        Log.i("Metrix", "referrer: " + referrer);
    }
}
