/*
 * Receives Firebase Cloud Messaging events. New registration tokens are logged, and each incoming
 * message becomes a notification that opens MainActivity, with a sound and a short vibration
 * played alongside.
 */
package garderia.effect.effect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseService extends FirebaseMessagingService {

    public String  logTag ="Firebase Token ==== >>>" ;

    @Override
    public void onNewToken(String s) {
        Log.e(logTag, s);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        NotificationManager notificationManager;
        Notification notification;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // A number from 0 to 99 serves as both the PendingIntent request code and the notification
        // id. When two messages draw the same value, the newer notification replaces the older
        // one.
        int randomIntegerRequestCode = new Random().nextInt(100);
        // FLAG_IMMUTABLE prevents the intent from being filled in later, and Android 12 and later
        // require a mutability flag here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, randomIntegerRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "test_channel_01");
        builder.setSmallIcon(R.drawable.logo);
        // The title and text come from the data payload keys title and text. An absent key yields
        // null, and that line is left empty.
        builder.setContentTitle(remoteMessage.getData().get("title"));
        builder.setContentText(remoteMessage.getData().get("text"));
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setChannelId("test_channel_01");
        notification = builder.build();
        // On API 26+ the channel must exist before notify. Creating an existing channel again
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("test_channel_01", "test_channel_01", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Sound and vibration are wrapped in a try block, so a failure there, such as a null
        // ringtone, still lets the notification be posted.
        try {
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RingtoneManager.getRingtone(getApplicationContext(), defaultUri).play();
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager.notify(randomIntegerRequestCode, notification);
    }

}
