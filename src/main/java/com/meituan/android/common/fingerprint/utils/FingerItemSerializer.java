/*
 * Gson serializer that writes a FingerItem as its value when useValue is set, otherwise as its
 * alternateValue. When FingerprintManager.fieldMonitorEnabled is on, it first sends a log through
 * Babel. That log carries the app's major.minor version, the OS release, the item index and its
 * Perf.getStatus code.
 */
package com.meituan.android.common.fingerprint.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.fingerprint.info.FingerprintInfo;
import com.meituan.android.common.fingerprint.info.Perf;
import com.meituan.android.common.kitefly.Log;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FingerItemSerializer<T> implements JsonSerializer {

    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        FingerprintInfo.FingerItem src = (FingerprintInfo.FingerItem) o;
        ConcurrentHashMap<String, Boolean> enabledItems = Perf.enabledItems;
        // Any failure while building or sending the log is only logged, so serialization still
        // proceeds.
        try {
            if (FingerprintManager.fieldMonitorEnabled && src != null) {
                HashMap<String, Object> com = new HashMap<>();
                String key = "appVer";
                String appVersion = CommonFingerItemCache.appVersion;
                // A null or empty version is reported as an empty string.
                if (TextUtils.isEmpty(appVersion)) {
                    appVersion = "";
                } else {
                    // report only major.minor of the app version
                    String[] split = appVersion.split("\\.");
                    // For example "12.3.400" splits into three parts and becomes "12.3", while
                    // "12.3" has two parts and stays as is.
                    if (split.length > 2) {
                        appVersion = String.format("%s.%s", split[0], split[1]);
                    }
                }
                com.put(key, appVersion);
                com.put("osVer", Build.VERSION.RELEASE);
                com.put("index", src.index);
                com.put("errorCode", Perf.getStatus(src));
                // Logged under the tag owl_android_field_monitor, one entry for each serialized
                // item.
                Babel.c(new Log.Builder("owl_android")
                        .tag("owl_android_field_monitor")
                        .optional(com).generalChannelStatus(true).build());
            }
        } catch (Throwable e) {
            StringUtils.logException(e);
        }
        if (src.useValue) {
            return context.serialize(src.value);
        } else {
            return context.serialize(src.alternateValue);
        }

    }
}
