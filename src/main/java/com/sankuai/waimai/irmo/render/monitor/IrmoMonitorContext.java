/*
 * Holds the tags and string params for one animation's monitoring, and IrmoMonitor adds the tags
 * to each metric point it sends. Both setters silently drop empty keys and null values instead of
 * storing them, which also avoids the exception ConcurrentHashMap throws on null.
 */
package com.sankuai.waimai.irmo.render.monitor;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：动图监控上下文
 */

public class IrmoMonitorContext {

    public final ConcurrentHashMap tags;
    public final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
    public String templateId;
    public String bundleId;

    public final void addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    public IrmoMonitorContext() {
        tags = new ConcurrentHashMap();
    }

    /**
     * 动态添加Tag
     * @param key   Tag的 Key
     * @param value Tag的 Value
     */
    public final void putTag(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            tags.put(key, value);
        }
    }
}
