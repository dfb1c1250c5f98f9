package com.meituan.android.recce.offline;

import android.text.TextUtils;

import java.util.HashMap;

public class RecceHashHornManager {
    /**
     * Replaced as a whole by each config result. It is null until the first result arrives.
     */
    public static HashMap<String, HashMap<String, String>> hashHornConfig;

    /**
     * Returns null when no config is loaded, the id is empty, the id has no entries, or the build
     * number is absent.
     */
    public static String getHash(String businessId, String buildNumber) {
        if (hashHornConfig == null) {
            return null;
        }
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }
        HashMap<String, String> hash = hashHornConfig.get(businessId);
        if (hash == null || hash.size() == 0) {
            return null;
        }
        return hash.get(buildNumber);
    }
}
