/*
 * Receives Firebase Cloud Messaging messages and turns each one into two things: an in-package
 * broadcast carrying the payload's "id" value, and a system notification that opens MainActivity.
 * onMessageReceived calls sendBroadcastBadge first and sendNotification second. sendNotification
 * builds the notification from the optional notification part and may download a big picture from
 * one of two image sources. On Android 8.0 and later it also registers the channel, then posts the
 * notification under one fixed id. Token refreshes only start FcmTokenRegistrationService, and the
 * numMessages counter, kept per service instance, feeds the notification's number.
 */
package my.gov.jalbemex.mobile.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Data-payload key whose value is forwarded both in the broadcast and in the MainActivity
     * extras.
     */
    public static final String FCM_PARAM_ID= "id";
    /**
     * Data-payload key holding an image URL for the big-picture style.
     */
    public static final String FCM_PARAM_IMG= "picture";


    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Starts at 0 and is pre-incremented for each notification built, so the first one shows 1; it
     * lasts only as long as this service instance.
     */
    private int numMessages = 0;


    /**
     * Field injection runs in the constructor, so the application's component must already exist
     * when the system creates this service.
     */
    public MyFirebaseMessagingService() {
        RTMKlikApp.getAppComponent().inject(this);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Log.d("NOTIFICATIONFROM",remoteMessage.getFrom());

        // The broadcast goes out before sendNotification starts any image download, so receivers
        // get the id without waiting on the network.
        sendBroadcastBadge(data);

        sendNotification(notification,data);
    }

    /**
     * Sends a broadcast with action "notification"; setPackage limits delivery to receivers in
     * this app, and the extra is null when the payload has no "id" key.
     */
    private void sendBroadcastBadge(Map<String, String> data) {

        Log.d(TAG, "Refreshed token: " + data.get(FCM_PARAM_ID));

        Intent notif = new Intent("notification");
        notif.setPackage(getPackageName());
        notif.putExtra(MyFirebaseMessagingService.FCM_PARAM_ID, data.get(FCM_PARAM_ID));
        getApplicationContext().sendBroadcast(notif);
    }

    /**
     * Starts the registration service with an intent that carries no extras.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        Intent intent = new Intent(this, FcmTokenRegistrationService.class);
        startService(intent);
    }


    private void sendNotification(RemoteMessage.Notification notification,Map<String, String> data) {


        Bundle extras = new Bundle();
        extras.putString(MyFirebaseMessagingService.FCM_PARAM_ID, data.get(FCM_PARAM_ID));

        Intent intentMain;
        intentMain = new Intent(this, MainActivity.class);
        // Marks the launch as coming from a notification; the "id" extra is copied in from the
        // bundle on the next line.
        intentMain.putExtra("INTENT_KEY_ISFROM","FROM_NOTIFICATION");
        intentMain.putExtras(extras);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, whose extras are replaced by the newest message's.
        PendingIntent pendingIntent;
        // Both branches set FLAG_IMMUTABLE, which Android 12 (S) and later require, and
        // FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intentMain, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intentMain, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A data-only message has no notification part, so title and body stay null.
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        // The builder targets the channel id from resources, the same id used for the channel
        // created below; setNumber(++numMessages) advances the counter on every call, e.g. the
        // third message shows 3.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,getString(R.string.notification_channel_id))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setContentInfo("Hello")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher_v1_round))
                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setLights(Color.RED, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setNumber(++numMessages)
                        .setSmallIcon(R.mipmap.ic_launcher_v1_round);

        try {

            if (notification != null && notification.getImageUrl()!=null) {
                URL urlLogo = new URL("https:" + notification.getImageUrl().getEncodedSchemeSpecificPart());
                URLConnection connLogo = urlLogo.openConnection();
                Bitmap myBitmap;
                // try-with-resources closes the stream even if decoding throws; decodeStream
                // returns null for data it cannot decode.
                try (InputStream inLogo = connLogo.getInputStream()) {
                    myBitmap = BitmapFactory.decodeStream(inLogo);
                }

                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(myBitmap)
                        .setSummaryText(notification.getBody()));
            }

        } catch (IOException e) {
            // A failed download only skips the big picture; the notification is still posted.
            e.printStackTrace();
        }

        try {

            // Second image source, the "picture" data key; it runs after the first, so when both
            // exist this style replaces the one set above, and its own catch keeps a failure here
            // from undoing the earlier picture.
            String paramImg = data.get(MyFirebaseMessagingService.FCM_PARAM_IMG);
            if (paramImg!=null && !"".equals(paramImg)) {
                URL urlLogo = new URL(paramImg);
                URLConnection connLogo = urlLogo.openConnection();
                Bitmap myBitmap;
                try (InputStream inLogo = connLogo.getInputStream()) {
                    myBitmap = BitmapFactory.decodeStream(inLogo);
                }

                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(myBitmap)
                        .setSummaryText(body));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Runs on every message; registering the same channel id again still leaves a single
        // channel, and on Android 8.0+ it must exist before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Create or update.

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, importance);
            mChannel.setDescription(CHANNEL_DESC);
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // delay.
            mChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500 });
            notificationManager.createNotificationChannel(mChannel);

        }

        // Fixed id 0 means each new notification replaces the one already shown, while numMessages
        // keeps growing.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }
}
