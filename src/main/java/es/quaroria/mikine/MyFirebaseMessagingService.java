/*
 * Receives Firebase Cloud Messaging messages and acts on the "tipo" entry of the data payload,
 * which defaults to "Notificacion". The title and body come from the notification payload and the
 * image URL from the data payload, and each message is logged and reported to the server through
 * Util.registra. "Notificacion" posts a local notification that opens the "es.quaroria.Navegador"
 * action, "topic" subscribes to the topic named in key1, and "finApp" closes the activity held in
 * Global.
 */
package es.quaroria.mikine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private Util util = new Util();

    @SuppressLint("MissingPermission")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data;
        String mTitle;
        String mText;
        String mImageUrl;
        String mTipo;
        String mAction = "es.quaroria.Navegador";

        mTitle = "";
        mText = "";
        mImageUrl = "";

        data = remoteMessage.getData();

        // getNotification() is null for data-only messages. The exception is swallowed, the field
        // stays empty, and the later reads still run because each has its own try.
        try {
            mTitle = remoteMessage.getNotification().getTitle();
        }
        catch (Exception ex) {
        }

        try {
            mText = remoteMessage.getNotification().getBody();
        }
        catch (Exception ex) {
        }

        try {
            // Map.get gives null when there is no "image" key, replacing the empty default.
            mImageUrl = data.get("image");
        }
        catch (Exception ex) {
        }

        mTipo = "Notificacion";
        if (data != null && data.get("tipo") != null)
            mTipo = data.get("tipo");

        Log.i("mikine", "onMessageReceived: title : " + mTitle);
        Log.i("mikine", "onMessageReceived: message : " + mText);
        Log.i("mikine", "onMessageReceived: imageUrl : " + mImageUrl);
        Log.i("mikine", "onMessageReceived: action : " + mAction);
        util.registra("Notificacion tipo=" + mTipo);

        switch (mTipo) {
            case "Notificacion":
                // Only a message without an "image" key posts a notification; a message carrying
                // that key produces none here.
                if (mImageUrl == null) {
                    Intent ii = new Intent(mAction);
                    // Request code 1 is also the notification ID, so each new notification
                    // replaces the previous one.
                    showNotification(this.getBaseContext(), mTitle, mText, ii, 1);
                }
                break;
            case "topic":
                String topico = data.get("key1");
                FirebaseMessaging.getInstance().subscribeToTopic(topico).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
                break;
            case "finApp":
                Global g = Global.getInstance();
                Activity activity = g.getNavActivity();
                // Null until an activity has been stored with setNavActivity. finishAffinity is
                // posted to that activity's UI thread because this callback does not run on the
                // main thread.
                if (activity != null)
                    activity.runOnUiThread(activity::finishAffinity);
                break;
        }

    }

    public  void showNotification(Context context, String title, String message, Intent intent, int reqCode) {
        // Limits the implicit intent to activities in this package.
        intent.setPackage(context.getPackageName());
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once. reqCode serves as both the
        // request code and the notification ID.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String CHANNEL_ID = "channel_name";// The id of the channel.

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Titulo:" + title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from Android O onward. Creating an existing channel again on later calls
        // leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel Name";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(reqCode, notificationBuilder.build());
        Log.d("showNotification", "showNotification: " + reqCode);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d("mikine", "Refreshed token received");

    }
}
