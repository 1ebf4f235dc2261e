/*
 * Sends and receives in-app broadcasts keyed by a fixed set of action strings. Senders call
 * Broadcast with one of the action constants, optionally attaching a Bundle under the extra key
 * "bundle". Receivers get all of those actions by passing their BroadcastReceiver to
 * registerReceiver, and later pass the same receiver to unregisterReceiver. Intents are bound to
 * the app's own package, and receivers are registered as not exported.
 */
package Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class BroadcastManager {

    /**
     * Every action string starts with this prefix, e.g. UserLoggedIn becomes "gcc_UserLoggedIn".
     */
    public static final String prefix = "gcc_";
    public static final String UserLoggedIn = prefix + "UserLoggedIn";
    public static final String UserLoggedOut = prefix + "UserLoggedOut";
    public static final String ArticleBookmarked = prefix + "ArticleBookmarked";
    public static final String ArticleUnBookmarked = prefix + "ArticleUnBookmarked";
    public static final String ArticleLiked = prefix + "ArticleLiked";
    public static final String ArticleUnLiked = prefix + "ArticleUnLiked";
    public static final String PauseVideo = prefix + "PauseVideo";
    public static final String PermissionGranted = prefix + "write_external_storage_granted";
    public static final String ChatMessageAdded = prefix + "chat_message_added";


    public static void Broadcast(final Context context,
                                 final String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to this app's package keeps the broadcast from reaching receivers
        // in other apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void Broadcast(final Context context,
                                 final String action,
                                 Bundle bundle) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // Receivers read the payload with getBundleExtra("bundle"), so the key must match on both
        // sides.
        intent.putExtra("bundle", bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Registers one receiver for all nine actions; a new action constant must also be added to
     * this filter, or registered receivers never get it.
     */
    public static void registerReceiver(final Context context, final BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserLoggedIn);
        intentFilter.addAction(UserLoggedOut);
        intentFilter.addAction(ArticleBookmarked);
        intentFilter.addAction(ArticleUnBookmarked);
        intentFilter.addAction(ArticleLiked);
        intentFilter.addAction(ArticleUnLiked);
        intentFilter.addAction(PauseVideo);
        intentFilter.addAction(PermissionGranted);
        intentFilter.addAction(ChatMessageAdded);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver;
        // ContextCompat applies the flag across API levels.
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterReceiver(final Context context, final BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it here lets callers unregister without tracking registration state.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
