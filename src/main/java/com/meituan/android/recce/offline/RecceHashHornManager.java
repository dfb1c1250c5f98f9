/*
 * Keeps a static map from business id to a per-version hash table, filled from a config result and
 * read through getHash. HashConfigCallback receives the parsed config, publishes it, and then
 * walks each business and version. For each version that has a file record from
 * RecceOfflineFileHornManager and whose file exists on disk, it writes the configured MD5 into
 * that record. HashConfigType gives Gson the nested generic map type for parsing.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecceHashHornManager {
    /**
     * Null until the first onResult, then replaced as a whole by each later result.
     */
    public static HashMap<String, HashMap<String, String>> hashHornConfig;

    /**
     * Returns null when no config has arrived, businessId is empty, or the business has no
     * entries; otherwise returns the entry for buildNumber, which may also be null. For example,
     * with {"biz": {"12": "abc"}}, ("biz", "12") gives "abc" and ("biz", "13") gives null.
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

    static final class HashConfigCallback implements ResultCallback {
        public final Context context;

        public HashConfigCallback(final Context context) {
            this.context = context;
        }

        @Override
        public final void onResult(final Object o) {
            String businessId;
            // Unchecked cast: the result must be a non-null map of this shape, or size() and the
            // loops fail.
            final HashMap<String, HashMap<String, String>> hashHornConfig = (HashMap<String, HashMap<String, String>>) o;
            // Published before the loop, so getHash sees the new table even for versions that have
            // no local file.
            RecceHashHornManager.hashHornConfig = hashHornConfig;
            Log.d("HashHornManager", "hashHornConfig is " + hashHornConfig);
            if (hashHornConfig.size() != 0) {
                Set<Map.Entry<String, HashMap<String, String>>> entrySet = hashHornConfig.entrySet();
                for (Map.Entry<String, HashMap<String, String>> entry : entrySet) {
                    businessId = entry.getKey();
                    HashMap<String, String> hash = entry.getValue();
                    if (hash == null || hash.size() == 0) {
                        continue;
                    }
                    Set<Map.Entry<String, String>> entrySet1 = hash.entrySet();
                    for (Map.Entry<String, String> entry1 : entrySet1) {
                        final String version = entry1.getKey();
                        final String md5 = entry1.getValue();
                        // Versions with no file record for this business are skipped.
                        final RecceOfflineFileHorn horn = RecceOfflineFileHornManager.getHornByVersion(context, businessId, version);
                        if (horn == null) {
                            continue;
                        }
                        File file = new File(horn.filePath);
                        // The MD5 is recorded only when the record's file exists on disk.
                        if (file.exists()) {
                            horn.setMd5(context, md5);
                        }
                    }
                }
            }
        }
    }

    /**
     * A TypeToken subclass that captures the nested HashMap type so Gson can parse the config into
     * it.
     */
    static class HashConfigType extends TypeToken<HashMap<String, HashMap<String, String>>> {

        public HashConfigType() {
        }
    }
}
