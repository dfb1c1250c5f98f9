/*
 * Holds a global retry switch and per-scenario RetryConfig entries, with getRetryConfig looking up
 * one scenario by key.
 */
package com.meituan.met.mercury.load.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.utils.DDUtils;

import java.util.Map;

/**
 * 资源下载重试配置
 */
@Keep
public class DownloadRetryConfig {
    /**
     * 是否开启重试功能
     */
    public boolean retryEnable;
    /**
     * 场景化配置，key为具体业务场景的key
     */
    public Map<String, RetryConfig> bizConfig;

    /**
     * 获取场景化配置中指定场景的配置项
     *
     * @param key 具体业务场景的key
     * @return 指定场景的配置项
     */
    @Nullable
    public RetryConfig getRetryConfig(String key) {
        // Stays null unless the key is non-empty and bizConfig is non-null and non-empty, so
        // callers get null both for a missing map and for an unknown key; retryEnable is not
        // consulted here.
        DownloadRetryConfig.RetryConfig retryConfig = null;
        //获取bizKey中对应的配置项
        if (!TextUtils.isEmpty(key) && bizConfig != null && !DDUtils.isEmptyMap(bizConfig)) {
            retryConfig = bizConfig.get(key);
        }
        return retryConfig;
    }

    /**
     * 场景配置项
     */
    public static class RetryConfig {

    }
}
