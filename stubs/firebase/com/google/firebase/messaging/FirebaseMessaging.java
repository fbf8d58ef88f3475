/*
 * Stand-in of FCM's client FirebaseMessaging (no Google Play services and no FCM server here): it issues one
 * registration token for this install and takes topic subscriptions by logging them.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
