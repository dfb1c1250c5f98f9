/*
 * Persists project content as strings keyed by project id in a CIPStorageCenter instance. The
 * shared KQStorageDataManager.Inner.INSTANCE owns one KQCIPStorage. Callers reach it through the
 * storage field to read stored JSON at registration and to write JSON after a newer fetch.
 */
package com.meituan.android.paykeqing.core.data;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.KQEnvManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存 管理器
 */

public class KQStorageDataManager {

    /**
     * 本地存储实例
     */
    public KQCIPStorage storage;

    public KQStorageDataManager() {
        storage = new KQCIPStorage();
    }

    /**
     * 内部类
     */
    public static class Inner {
        /**
         * Created on first access to Inner, so the storage center is opened only when content is
         * first read or written.
         */
        public static final KQStorageDataManager INSTANCE = new KQStorageDataManager();
    }

    /**
     * 存储接口
     */
    public interface KQIOStorage {
        String get(String projectId);

        Map<String, String> getAll();

        boolean put(String projectId, String content);

        void putAll(Map<String, String> contents);
    }

    /**
     * 存储 工程内容
     */
    public static final class KQCIPStorage implements KQIOStorage {
        public CIPStorageCenter cipStorageCenter;

        public KQCIPStorage() {
            cipStorageCenter = CIPStorageCenter
                    .instance(KQEnvManager.getContext(), "**pay-keqing**");
        }

        @Override
        public String get(String projectId) {
            // Returns null when nothing is stored for the id.
            return cipStorageCenter.getString(projectId, null);
        }

        @Override
        public Map<String, String> getAll() {
            Map<String, ?> all = cipStorageCenter.getAll();
            Map<String, String> result = new HashMap<>();
            // Never returns null; an empty map comes back when storage is empty.
            if (CollectionUtils.isEmptyMap(all)) {
                return result;
            }
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Skips entries with empty keys or null values; other values are converted with
                // String.valueOf, so non-string entries come back in their string form.
                if (!TextUtils.isEmpty(key) && value != null) {
                    result.put(key, String.valueOf(value));
                }
            }
            return result;
        }

        @Override
        public boolean put(String projectId, String content) {
            // A null or empty id is rejected with false; a null content is passed through to
            // setString.
            if (!TextUtils.isEmpty(projectId)) {
                cipStorageCenter.setString(projectId, content);
                return true;
            }
            return false;
        }

        @Override
        public void putAll(Map<String, String> contents) {
            if (CollectionUtils.isEmptyMap(contents)) {
                return;
            }
            for (Map.Entry<String, String> entry : contents.entrySet()) {
                // Each entry goes through put, so an entry with an empty key is skipped on its own
                // while the others are still stored.
                put(entry.getKey(), entry.getValue());
            }
        }
    }
}
