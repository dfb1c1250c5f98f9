/*
 * Keeps a shared map of enabled items, with keys "A1" to "A57" all set true at class load, and
 * grades an item against it. getStatus returns "3" for a disabled index. It returns "2" for a null
 * value, an empty or "unknown" string, or an empty list, and "1" otherwise.
 */
package com.meituan.android.common.fingerprint.info;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Perf {

    public static volatile ConcurrentHashMap<String, Boolean> enabledItems = new ConcurrentHashMap<>();

    static {
        for (int i = 1; i <= 57; ++i) {
            enabledItems.put("A" + i, true);
        }
    }

    public static <T> String getStatus(FingerprintInfo.FingerItem<T> fingerItem) {
        if (!enabledItems.get(fingerItem.index)) {
            return "3";
        }
        if (fingerItem.value == null) {
            return "2";
        }
        if (fingerItem.value instanceof String) {
            // The comparison ignores case, so "UNKNOWN" also gives "2".
            if (TextUtils.isEmpty((String) fingerItem.value) || ((String) fingerItem.value).toLowerCase().equals("unknown")) {
                return "2";
            }
        }
        if (fingerItem.value instanceof List) {
            if (((List) fingerItem.value).isEmpty()) {
                return "2";
            }
        }
        return "1";
    }
}
