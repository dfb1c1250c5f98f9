/*
 * Builds and registers an Android notification channel from push JSON that uses either short keys
 * or long keys. createNotificationChannel pulls every field as a string through getChannelString
 * into a ChannelInfo. Then, on Android O and later, it creates the optional group and the channel
 * through the NotificationManager taken from Push.context. It returns null when both JSON objects
 * are null, when Push.context is unset, when the id or name is empty, or below Android O.
 */
package com.dianping.base.push.pushservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;

import org.json.JSONObject;

/**
 * json的字段名称仿照notificationChannel的字段名称
 * obj2使用完整字段名, obj1使用缩写字段名(c_id, c_name等), obj2不为空时优先读取obj2
 * json数据如下:
 * {
 * "channelId":"id",
 * "channelName":"name",
 * "description":"des",
 * "importance":3,  // notificationChannel 的重要性
 * "group":"groupId",
 * "vibration":1,   // 0 不震动  1震动
 * "lockVision":1,  // 0 禁止显示  1显示
 * "light":1        // 0 禁止闪灯 1闪灯
 * }
 */
public final class PushChannelUtil {

    public static NotificationChannel createNotificationChannel(JSONObject shortKeyJson, JSONObject longKeyJson) {
        if (longKeyJson == null && shortKeyJson == null) {
            return null;
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.channelId = getChannelString(shortKeyJson, longKeyJson, "c_id", "channelId");
        channelInfo.channelDesc = getChannelString(shortKeyJson, longKeyJson, "c_des", "description");
        channelInfo.channelName = getChannelString(shortKeyJson, longKeyJson, "c_name", "channelName");
        channelInfo.channelImportance = getChannelString(shortKeyJson, longKeyJson, "c_imp", "importance");
        channelInfo.channelGroup = getChannelString(shortKeyJson, longKeyJson, "c_group", "group");
        channelInfo.channelVibration = getChannelString(shortKeyJson, longKeyJson, "c_vib", "vibration");
        channelInfo.channelLockVision = getChannelString(shortKeyJson, longKeyJson, "c_lock", "lockVision");
        // Light is kept in a local because ChannelInfo has no field for it.
        String channelLight = getChannelString(shortKeyJson, longKeyJson, "c_light", "light");
        NotificationChannel channel = null;
        // This check runs after parsing but must stay before the system service lookup, which
        // would fail on a null context.
        Context context = Push.context;
        if (context == null) {
            Log.errorWithTag("PushChannelUtil", "push not init");
            return null;
        }
        // NotificationChannel exists from API 26 on; on older versions nothing is registered and
        // channel stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = channelInfo.channelId;
            String channelName = channelInfo.channelName;
            String channelDes = channelInfo.channelDesc;
            String importance = channelInfo.channelImportance;
            String channelGroup = channelInfo.channelGroup;
            String channelVibration = channelInfo.channelVibration;
            String channelLock = channelInfo.channelLockVision;

            Log.debug("PushChannelUtil", "channelId = " + channelId
                    + ", channelName = " + channelName + ", channelDesc = " + channelDes
                    + ", channelImportance = " + importance + ", channelGroup = " + channelGroup
                    + ", channelVibration = " + channelVibration + ", channelLock = " + channelLock
                    + ", channelLight = " + channelLight);

            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // NotificationChannel needs both values; the check comes before group creation, so a
            // rejected channel registers no group either.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                return null;
            }
            NotificationChannelGroup group = null;
            if (!TextUtils.isEmpty(channelGroup)) {
                // The group id also serves as its display name.
                group = new NotificationChannelGroup(channelGroup, channelGroup);
                notificationManager.createNotificationChannelGroup(group);
            }
            // Falls back to IMPORTANCE_DEFAULT when importance is empty or not an integer. For
            // example, "" throws, is logged and keeps the default, while "4" gives 4; any parsed
            // integer goes to the constructor unchecked.
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            try {
                channelImportance = Integer.parseInt(importance);
            } catch (Exception e) {
                Log.errorWithTag("PushChannelUtil", e.toString());
            }
            channel = new NotificationChannel(channelId, channelName, channelImportance);
            if (group != null) {
                channel.setGroup(group.getId());
            }
            if (!TextUtils.isEmpty(channelDes)) {
                channel.setDescription(channelDes);
            }
            // Each flag is on only for the exact string "1". "0", "true" or an empty value turn it
            // off, and for lock screen visibility they select SECRET.
            channel.enableVibration("1".equals(channelVibration));
            if ("1".equals(channelLock)) {
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            }
            channel.enableLights("1".equals(channelLight));
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }

    /**
     * longKeyJson wins whenever it is non-null, even without key2. In that case optString gives "" and
     * shortKeyJson is never read.
     */
    public static String getChannelString(JSONObject shortKeyJson, JSONObject longKeyJson, String key1, String key2) {
        // With both objects null the result stays empty, which createNotificationChannel treats as
        // absent through TextUtils.isEmpty.
        String result = "";
        if (longKeyJson != null) {
            result = longKeyJson.optString(key2);
        } else if (shortKeyJson != null) {
            result = shortKeyJson.optString(key1);
        }
        return result;
    }

    /**
     * Carries the raw parsed strings; importance, vibration and lock vision are only interpreted
     * later in createNotificationChannel.
     */
    public static final class ChannelInfo {
        public String channelId;
        public String channelName;
        public String channelDesc;
        public String channelImportance;
        public String channelGroup;
        public String channelVibration;
        public String channelLockVision;
    }
}
