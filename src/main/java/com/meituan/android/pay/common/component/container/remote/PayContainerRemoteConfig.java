package com.meituan.android.pay.common.component.container.remote;

import com.google.gson.JsonObject;

/**
 * Implementations may return null when no config exists for the key.
 */
public interface PayContainerRemoteConfig {
    /**
     * 根据key，获取远端配置的配置content
     *
     * @param key 标识符
     * @return content
     */
    JsonObject get(String key);
}
