/*
 * Keeps registered project info in memory and merges extra request parameters into a project that
 * is already registered; merging into an unknown project does nothing.
 */
package com.meituan.android.paykeqing.core.data;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.core.data.bean.KQProjectInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息头管理
 */
final class KQProjectInfoManager {
    /**
     * A key being present here is what marks a project as registered.
     */
    public static final ConcurrentHashMap<String, KQProjectInfo> infos = new ConcurrentHashMap<>();

    public KQProjectInfoManager() {
    }

    /**
     * 合并消息头
     */
    public static void mergeInfoParams(String projectId, Map<String, String> params) {
        KQProjectInfo curInfo = infos.get(projectId);
        if (curInfo != null) {
            if (!CollectionUtils.isEmptyMap(params)) {
                // Null keys and null values are removed from the caller's own map before merging,
                // so the caller sees them gone. Remaining values overwrite existing extras that
                // have the same key.
                for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = params.get(key);
                    if (key == null || value == null) {
                        it.remove();
                    }
                }
                curInfo.extras.putAll(params);
            }
        }
    }
}
