/*
 * Reads and writes JSON strings in named CIPStorage stores through the shared application context,
 * storing each string unchanged via an identity serializer.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.singleton.ContextSingleton;

public class CipStorageUtils {
    public static String getFromStorage(String keyName, String cipStorageName) {
        final CIPStorageCenter storageCenter = getStorageCenter(ContextSingleton.context, cipStorageName);
        if (storageCenter != null) {
            return storageCenter.getObject(keyName, new JsonStringCIPSerializer(), CIPStorageConfig.STORAGE_CONFIG, "");
        }
        // Null means no context was available; a missing key yields the empty-string default
        // instead.
        return null;
    }

    public static void putToStorage(final String key, String json, String cipStorageName) {
        // A null json is ignored, and nothing is written when the context is absent.
        if (json != null) {
            final CIPStorageCenter storageCenter = getStorageCenter(ContextSingleton.context, cipStorageName);
            if (storageCenter != null) {
                storageCenter.setObject(key, json, new JsonStringCIPSerializer(), CIPStorageConfig.STORAGE_CONFIG);
            }
        }
    }

    public static CIPStorageCenter getStorageCenter(Context context, String name) {
        return context != null ? CIPStorageCenter.instance(context, name, 2) : null;
    }

    /**
     * Passes strings through unchanged in both directions, so stored values are exactly the JSON
     * text given.
     */
    public static class JsonStringCIPSerializer implements ICIPSerializer<String> {
        @Override
        public final String deserializeFromString(final String string) {
            return string;
        }

        @Override
        public final String serializeAsString(final String data) {
            return data;
        }
    }
}
