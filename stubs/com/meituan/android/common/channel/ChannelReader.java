// Stands in for the channel SDK's reader: the installed APK's channel info is a JSON object kept
// in its zip comment ({"channel": ..., "subChannel": ..., other keys}); none there: null.
package com.meituan.android.common.channel;

import android.content.Context;

import org.json.JSONObject;

import java.util.zip.ZipFile;

public final class ChannelReader {
    private static JSONObject info;

    private ChannelReader() {
    }

    private static synchronized JSONObject info(Context context) {
        if (info == null) {
            info = new JSONObject();
            String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
            if (apk != null) {
                try (ZipFile zip = new ZipFile(apk)) {
                    String comment = zip.getComment();
                    if (comment != null && comment.trim().startsWith("{")) {
                        info = new JSONObject(comment.trim());
                    }
                } catch (Exception ignored) {
                    // not an APK with channel info
                }
            }
        }
        return info;
    }

    public static String getChannelInfo(Context context, String key) {
        return info(context).optString(key, null);
    }

    public static String getChannel(Context context) {
        return getChannelInfo(context, "channel");
    }

    public static String getSubChannel(Context context) {
        return getChannelInfo(context, "subChannel");
    }
}
