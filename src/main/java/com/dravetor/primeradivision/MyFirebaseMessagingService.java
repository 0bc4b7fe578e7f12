/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local work. A message with a
 * data payload schedules a MyJobService job through Firebase Job Dispatcher. A message whose
 * notification payload has a title is shown as a local notification, unless the user's new-message
 * preference is off. On a token refresh, the new token and the previously stored one are sent to a
 * registration endpoint on a background thread, and the token and a registered flag are saved to
 * AppEsFutbol.preferences. sendRegistrationToServer is static and reads AppEsFutbol.preferences
 * directly, so that shared field must be set before any call; onNewToken does this for its own
 * call.
 */
package com.dravetor.primeradivision;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.HashMap;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ESFutbol_Messaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Data payloads are handed to a Firebase Job Dispatcher job.
            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Only the title is checked, so a message with a title but no body still reaches
        // sendNotification with a null body.
        if(remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null)
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);

        // Creates the preferences when no other code has set the shared field yet, because
        // sendRegistrationToServer dereferences it.
        if(AppEsFutbol.preferences == null)
            AppEsFutbol.preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // The stored token is read there as the old one before the new one replaces it.
        sendRegistrationToServer(token);

        // The token and flag are saved synchronously with commit whether or not the server request
        // succeeds; the background thread writes the same values again only when the response
        // status is "OK".
        SharedPreferences.Editor editor = AppEsFutbol.preferences.edit();
        editor.putBoolean("FCMRegistered", true);
        editor.putString("FCMToken", token);
        editor.commit();
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // The job sets only a service and a tag, so the dispatcher's defaults decide when it runs.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * The request runs on a new, unmanaged thread, so the method returns at once and callers get
     * no result; any failure, including a missing "status" key or a null response, ends in the
     * catch below and is only printed.
     */
    public static void sendRegistrationToServer(final String mToken){
        // Read on the calling thread before the worker starts, so the value is captured before the
        // caller overwrites the stored token.
        String oldToken = AppEsFutbol.preferences.getString("FCMToken", "");
        Runnable viewRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONParser jParser = new JSONParser();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("app", "AppEsFutbol");
                    map.put("old", oldToken);
                    map.put("token", mToken);
                    map.put("model", Utils.getDeviceNameStat());
                    JSONObject json = jParser.makeHttpRequest("http://api.example/android/fcmRegister.php", "GET", map);
                    String response = json.getString("status");
                    if("OK".equals(response))
                    {
                        SharedPreferences.Editor editor = AppEsFutbol.preferences.edit();
                        editor.putBoolean("FCMRegistered", true);
                        editor.putString("FCMToken", mToken);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread thread = new Thread(viewRunnable);
        thread.start();
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message title received.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        // Reads the default shared preferences; when the user has never set it, the new-message
        // switch defaults to on.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        boolean nme = preferences.getBoolean("notifications_new_message", true);
        if(nme) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once, which
            // is enough for a notification that auto-cancels on tap.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = Uri
                    .parse(preferences.getString("notifications_new_message_ringtone", ""));
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O. Once a channel with this id has
            // been created, calling createNotificationChannel again does not change its sound or
            // importance, so a later ringtone change reaches only pre-O devices through the
            // builder's setSound.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId,NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLightColor(Color.GRAY);
                channel.enableLights(true);
                channel.setDescription("");
                AudioAttributes audioAttr = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(defaultSoundUri, audioAttr);
                if(notificationManager != null){
                    notificationManager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_logo)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setVibrate(new long[] { 0, 500, 1000 })
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            // The fixed id 1 makes each new notification replace the one still shown instead of
            // stacking.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
