/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages are only logged: the sender, the
 * data payload and the notification body. Each new registration token is stored through
 * UserManager, and the activities read it from there as fcm_token for their analytics events.
 */
package ir.welretec.getcooking;

import static android.content.ContentValues.TAG;

import Managers.UserManager;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FBMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, new StringBuilder("From: ").append(remoteMessage.getFrom()).toString());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, new StringBuilder("Message data payload: ").append(remoteMessage.getData()).toString());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString());
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Storing the token here keeps UserManager.getFcmToken current whenever Firebase issues a
        // new token.
        UserManager.setFcmToken(this,token);
    }
}
