package com.ralvotor.whitelabel.awsPush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config2.FeatureConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives the pushes GcmBroadcastReceiver hands over (SNS/GCM data: "title", "message" (or SNS's
 * "default"), "post_id", "message_type", "sent_on", "image") and shows them as a notification that
 * opens StoryDetailActivity for the post id, or with the message alone. The user's choices in
 * "notification_enable_database" apply: master switch, sound, vibration, and no notifications
 * between 10 pm and 7 am when night notifications are off. A breaking-news push stores its
 * "sent_on" as "breaking_sent_on" (read by BreakingNewsLoader) and sends the local "breaking_news"
 * broadcast so an open home screen reloads its strip.
 * Messages not yet looked at are kept in pendingNotifications (and saved as "notifications_list");
 * with grouped notifications on they are shown together in one notification. NotificationHubActivity
 * clears both.
 */
public class PushListenerService extends com.google.android.gms.gcm.GcmListenerService {
    private static final String TAG = PushListenerService.class.getSimpleName();
    private static final String PREFERENCES = "notification_enable_database";
    private static final int GROUP_NOTIFICATION_ID = 1;

    public static ArrayList<String> pendingNotifications = new ArrayList<>();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.containsKey("default") ? data.getString("default") : data.getString("message", "");
        String title = data.getString("title", "");
        String postId = data.getString("post_id", "");
        String messageType = data.getString("message_type", "");
        Log.d(TAG, "From: " + from + " message: " + message);

        if ("breaking_news".equalsIgnoreCase(messageType)) {
            Helper.putStringPref(this, PushListenerService.class.getName(), "breaking_sent_on", data.getString("sent_on", ""));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("breaking_news"));
        }

        SharedPreferences preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean("IsPushNotificationEnabled", true) || TextUtils.isEmpty(message)) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (!preferences.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true) && (hour >= 22 || hour < 7)) {
            return;
        }
        displayNotification(preferences, title, message, postId, data.getString("image", ""));
    }

    private void displayNotification(SharedPreferences preferences, String title, String message, String postId, String imageUrl) {
        FeatureConfig features = null;
        try {
            features = AppConfig.initialize(getApplicationContext()).settings.features;
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean grouped = features != null && features.groupNoti;

        synchronized (PushListenerService.class) {
            // After a process restart the list is empty; the saved copy still holds what is unseen.
            if (pendingNotifications.isEmpty()) {
                try {
                    JSONArray saved = new JSONArray(preferences.getString("notifications_list", "[]"));
                    for (int i = 0; i < saved.length(); i++) {
                        pendingNotifications.add(saved.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pendingNotifications.add(message);
            preferences.edit().putString("notifications_list", new JSONArray(pendingNotifications).toString()).apply();
        }

        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification", true);
        intent.putExtra("postId", postId);
        intent.putExtra("alertMessage", message);
        int notificationId = grouped ? GROUP_NOTIFICATION_ID : (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        int defaults = 0;
        if (preferences.getBoolean("IsPushNotoficationSoundEnabled", true)) {
            defaults |= android.app.Notification.DEFAULT_SOUND;
        }
        if (preferences.getBoolean("IsPushNotoficationVibrationEnabled", true)) {
            defaults |= android.app.Notification.DEFAULT_VIBRATE;
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentIntent(pendingIntent);

        if (grouped && pendingNotifications.size() > 1) {
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle().setBigContentTitle(title);
            for (String pending : new ArrayList<>(pendingNotifications)) {
                inbox.addLine(pending);
            }
            builder.setNumber(pendingNotifications.size()).setStyle(inbox);
        } else if (features != null && features.imageNoti && !TextUtils.isEmpty(imageUrl)) {
            try {
                // onMessageReceived runs on a worker thread, so the image may be loaded synchronously.
                Bitmap picture = Picasso.with(this).load(imageUrl).get();
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
            } catch (Exception e) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }
}
