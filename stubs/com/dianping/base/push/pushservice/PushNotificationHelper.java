// Stands in for the push SDK's notification helper: remembers handled message ids and posts a plain notification for a push message.
package com.dianping.base.push.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

public class PushNotificationHelper {
    private static final String CHANNEL_ID = "dppush";
    private static PushNotificationHelper instance;
    private final Context context;

    private PushNotificationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushNotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationHelper(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("dppush_message_ids", Context.MODE_PRIVATE);
    }

    public boolean isDuplicate(String messageId) {
        return prefs().contains(messageId);
    }

    public void markHandled(String messageId) {
        prefs().edit().putLong(messageId, System.currentTimeMillis()).apply();
    }

    /** Posts the message's title and content, then marks its id handled. */
    public void showNotification(JSONObject message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(message.optString("title"))
                .setContentText(message.optString("content"))
                .setAutoCancel(true);
        String id = message.optString("pushmsgid");
        manager.notify(id.hashCode(), builder.build());
        markHandled(id);
    }
}
