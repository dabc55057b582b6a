/*
 * Shows a local notification for every incoming FCM message, with a fixed title and text, that
 * opens LoginActivity when tapped and then dismisses itself. The message is passed only to the
 * superclass; sendNotification builds the notification without reading it.
 */
package com.teldenor.proiectgoogleio.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teldenor.proiectgoogleio.LoginActivity;
import com.teldenor.proiectgoogleio.R;

import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        sendNotification();
    }

    private void sendNotification() {

        // Casting the millisecond clock to int keeps its low 32 bits; a distinct request code per
        // message gives each notification its own PendingIntent instead of FLAG_UPDATE_CURRENT
        // updating a shared one.
        int requestID = (int) System.currentTimeMillis();

        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.heart)
                .setContentTitle("Perfect Match")
                .setContentText("You have a new message!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle());


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        notificationBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        Notification notification = notificationBuilder.build();

        // The id also comes from the current time, so a new message adds another notification
        // rather than replacing the previous one; two posted in the same millisecond share an id,
        // and the later one replaces the earlier.
        notificationManager.notify((int) Calendar.getInstance().getTimeInMillis(), notification);
    }

}
