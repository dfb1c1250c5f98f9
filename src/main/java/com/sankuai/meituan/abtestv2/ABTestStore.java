/*
 * Reads the developer AB test overrides, stored as a JSON string-to-string map under one key in
 * CIP storage, and parses them with Turbo.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.turbo.Turbo;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.util.HashMap;
import java.util.Map;

class ABTestStore {
    public ABTestStore() {
    }

    public static Map<String, String> loadDevConfig(Context context) {
        Map<String, String> map;
        // The class lock keeps loads from different threads one at a time.
        synchronized (ABTestStore.class) {
            CIPStorageCenter ciStore = CIPStorageCenter.instance(context, "mtplatform_status", 2);
            try {
                map = (Map) Turbo.fromJson(TypeHelper.wrapType(Map.class, String.class, String.class), ciStore.getString("abtestv2_dev_config_pref", ""));
            } catch (JsonParseException e) {
                // A JsonParseException is printed and replaced by an empty HashMap, so bad stored
                // JSON never reaches callers as an exception.
                e.printStackTrace();
                map = new HashMap();
            }
        }
        return map;
    }
}
