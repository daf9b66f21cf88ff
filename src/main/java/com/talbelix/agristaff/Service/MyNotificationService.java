/*
 * Turns each Firebase Cloud Messaging push that carries a data payload into a system notification
 * that opens MainActivity. onMessageReceived passes the data map's message entry to showNoti,
 * which builds the notification, registers its channel on Android 8 and later, and posts it under
 * one fixed id. New tokens are only logged.
 */
package com.talbelix.agristaff.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talbelix.agristaff.Databases.DataBaseHelper;
import com.talbelix.agristaff.MainActivity;
import com.talbelix.agristaff.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyNotificationService extends FirebaseMessagingService {
    private static final String TAG = "MyNotificationService";
    private DataBaseHelper helper;
    public static String ID;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: " + remoteMessage.getData());

        helper = new DataBaseHelper(getApplicationContext());

        // An empty data map shows nothing. A map without a message key gives null, so the
        // notification has no body text.
        if (remoteMessage.getData().size() > 0) {
            showNoti(remoteMessage.getData().get("message"));
        }
    }

    private void showNoti(String msg) {
        Log.d(TAG, "showNoti: Notification");
        ID = "23423";


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);

        // MainActivity can read the message text from the msg extra when the user taps the
        // notification.
        intent.putExtra("msg", msg);

        // Request code 12 and FLAG_UPDATE_CURRENT reuse one PendingIntent, replacing its msg extra
        // with the newest message each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 12,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentTitle("Agri Staff")
                .setContentIntent(contentIntent)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher);


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not add a second one, so repeating
            // this call for every message leaves a single channel.
            NotificationChannel channel = new NotificationChannel(ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(channel);
            builder.setChannelId(ID);

        }


        if (manager != null) {
            // The fixed id makes each new notification replace the previous one instead of
            // stacking.
            manager.notify(37463, builder.build());

        }
    }

    private String getDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm");
        return format.format(date);
    }
}
