/*
 * Turns incoming push data messages into custom notifications and keeps the push token in shared
 * preferences. onMessageReceived stores the message in a field and drops it when a "versions" list
 * excludes the installed version code or the "notification" preference is off. Otherwise it calls
 * showNotification, which reads title, body, icon, cover flag and payload from that stored
 * message. The message type decides which extras the tap intent carries to SplashActivity, and
 * chat messages also fire a broadcast and reuse one notification id. Any Exception along the way
 * is caught in onMessageReceived, so a bad message yields no notification.
 */
package ir.welretec.getcooking;

import Helpers.SharedPrefrence;

import Managers.BroadcastManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public String channelId = "getcooking_notification_channel_id";

    /**
     * messageType and remoteMessage are set in onMessageReceived and read by showNotification, so
     * showNotification must only run after them.
     */
    public String messageType;
    public RemoteMessage remoteMessage;
    public Context context;

    public Intent intent;

    /**
     * Fetches the image with a blocking HTTP request and decodes it. Any IOException returns null,
     * and that includes a malformed URL such as an empty string. BitmapFactory also yields null
     * for data it cannot decode.
     */
    public final Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;

        context = getApplicationContext();

        try{
            messageType = remoteMessage.getData().get("type");

            // A "versions" entry is a JSON array of version codes, and the message goes on only if
            // the installed versionCode is in it. For example, "[41,42]" passes an install with
            // code 42 and drops one with code 40; without the key, every install gets the message.
            if(remoteMessage.getData().containsKey("versions")){
                String versions = remoteMessage.getData().get("versions");

                JSONArray jsonVersionsArray = new JSONArray(versions);

                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pInfo.versionCode;

                    boolean found = false;

                    for (int i = 0; i < jsonVersionsArray.length(); i++) {
                        int version = jsonVersionsArray.getInt(i);

                        if(version == versionCode)
                            found = true;

                    }

                    if(!found)
                        return;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }


            // A missing preference counts as on, so notifications show until the value is set to
            // something other than "on".
            String notification = SharedPrefrence.read(context, "notification");
            if(notification == null || notification.equals("on")) {

                showNotification();

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Each new token replaces the stored one and sets fcm_token_need_to_send back to "1". The
     * device is also subscribed to the "global" topic on every refresh.
     */
    @Override
    public void onNewToken(String token) {
        SharedPrefrence.write(this, "fcm_token", token);
        SharedPrefrence.write(this, "fcm_token_need_to_send", "1");

        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    public final void showNotification() {

        // Each payload field is read on its own and stays null when its key is absent.
        String title = null;
        try{
            title = remoteMessage.getData().get("title");
        }
        catch (Exception ex){

        }

        String body = null;
        try{
            body = remoteMessage.getData().get("body");
        }
        catch (Exception ex){

        }

        String iconUrl = null;
        try{
            iconUrl = remoteMessage.getData().get("icon_url");
        }
        catch (Exception ex){

        }

        String hasCoverImage = null;
        try{
            hasCoverImage = remoteMessage.getData().get("has_cover_image");
        }
        catch (Exception ex){

        }

        String notificationData = null;
        try{
            notificationData = remoteMessage.getData().get("notification_data");
        }
        catch (Exception ex){

        }

        context = getBaseContext();
        // The tap always opens SplashActivity in a fresh task. The type checks below only add
        // extras; "global" or any unrecognized type keeps the intent without them.
        intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(messageType.equals("global")){
        }

        // Every routed type needs "notification_data"; without it the method returns before
        // anything is posted. With it, the intent carries the type name under "notification" plus
        // the raw payload.
        if(messageType.equals("web")){
            if(notificationData == null) return;
            intent.putExtra("notification", "web");
            intent.putExtra("notification_data", notificationData);
        }

        if(messageType.equals("article")){
            if(notificationData == null) return;
            intent.putExtra("notification", "article");
            intent.putExtra("notification_data", notificationData);
        }

        if(messageType.equals("restaurant")){
            if(notificationData == null) return;
            intent.putExtra("notification", "restaurant");
            intent.putExtra("notification_data", notificationData);
        }

        if(messageType.equals("search")){
            if(notificationData == null) return;
            intent.putExtra("notification", "search");
            intent.putExtra("notification_data", notificationData);
        }

        if(messageType.equals("filter_cube")){
            if(notificationData == null) return;
            intent.putExtra("notification", "filter_cube");
            intent.putExtra("notification_data", notificationData);
        }

        if(messageType.equals("message")){
            if(notificationData == null) return;
            intent.putExtra("notification", "message");
            intent.putExtra("notification_data", notificationData);

            // Sent only when the message has a payload. It goes out before the notification is
            // posted, so listeners hear of the chat message even if a later step throws.
            BroadcastManager.Broadcast(context, "gcc_chat_message_added");
        }

        if(messageType.equals("wallet")){
            if(notificationData == null) return;
            intent.putExtra("notification", "wallet");
            intent.putExtra("notification_data", notificationData);
        }

        // Each notification takes its own request code, so a newer one's FLAG_CANCEL_CURRENT
        // leaves an earlier notification's tap and extras in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar today = Calendar.getInstance();

        RemoteViews smallNotification;
        RemoteViews bigNotification;

        // Only the exact string "true" selects the cover-image layouts. Both views of a pair get
        // the same title, body and current time of day.
        if(hasCoverImage != null && hasCoverImage.equals("true")) {
            smallNotification = new RemoteViews(getPackageName(), R.layout.notification_collapsed_cover_image);
            bigNotification = new RemoteViews(getPackageName(), R.layout.notification_expanded_cover_image);
        }else{
            smallNotification = new RemoteViews(getPackageName(), R.layout.notification_collapsed);
            bigNotification = new RemoteViews(getPackageName(), R.layout.notification_expanded);
        }
        smallNotification.setTextViewText(R.id.tvTitle, title);
        smallNotification.setTextViewText(R.id.tvDescription, body);
        smallNotification.setTextViewText(R.id.tvTime, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        bigNotification.setTextViewText(R.id.tvTitle, title);
        bigNotification.setTextViewText(R.id.tvDescription, body);
        bigNotification.setTextViewText(R.id.tvTime, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        // Unlike the large-icon check below, this one lets an empty string through; downloadBitmap
        // then returns null for it.
        if(iconUrl != null) {
            Bitmap myBitmap = downloadBitmap(iconUrl);

            bigNotification.setViewVisibility(R.id.icon_container, View.VISIBLE);
            bigNotification.setImageViewBitmap(R.id.ivImage, myBitmap);
            smallNotification.setViewVisibility(R.id.icon_container, View.VISIBLE);
            smallNotification.setImageViewBitmap(R.id.ivImage, myBitmap);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(smallNotification)
                .setCustomBigContentView(bigNotification)
                .setContentIntent(pendingIntent);

        notificationBuilder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);

        // The icon is downloaded again for the large icon. Without a non-empty URL, the launcher
        // icon is used instead.
        if(iconUrl != null && iconUrl.length() > 0) {
            notificationBuilder.setLargeIcon(downloadBitmap(iconUrl));
        }else{
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultSoundUri);

        // A random id makes each notification stand on its own, so a new one does not replace an
        // earlier one unless the ids happen to collide.
        Random generator = new Random();
        int notificationId = generator.nextInt();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // chat messages share one notification slot
        if(messageType.equals("message")){
            // Cancelling first removes the previous chat notification before the new one is posted
            // under the same id.
            notificationId = 200;
            notificationManager.cancel(notificationId);
        }


        // Channels exist from API 26 on. The channel is registered again with every notification,
        // which the system accepts for an id that already exists, and its badge is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "recipebox channel id", importance);
            notificationChannel.setShowBadge(false);


            notificationManager.createNotificationChannel(notificationChannel);
        }


        notificationManager.notify(notificationId, notificationBuilder.build());
    }


}
