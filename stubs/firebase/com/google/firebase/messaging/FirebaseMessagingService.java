/*
 * Stand-in of FCM's FirebaseMessagingService: the service that the app extends. FCM's host calls
 * onMessageReceived and onNewToken; here the tests do.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
