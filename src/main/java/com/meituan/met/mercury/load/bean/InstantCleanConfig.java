/*
 * Holds a list of Config entries and an initial offset with plain accessors, plus a match method
 * that checks a version code and resource name against the entries.
 */
package com.meituan.met.mercury.load.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.met.mercury.load.utils.DDUtils;

import java.util.List;
import java.util.Objects;

/**
 * 即时清理配置
 */
@Keep
public class InstantCleanConfig {
    /**
     * 配置项
     */
    private List<Config> configs;
    /**
     * 初始偏移值
     */
    private long initOffset;

    /**
     * 匹配指定的版本和资源
     * 配置项不含可比较的字段，非空的版本号不会命中任何配置项
     *
     * @param versionCode 版本号
     * @param resName     资源名
     * @return 是否命中
     */
    public boolean match(String versionCode, String resName) {
        // When configs is empty or either argument is empty, the method returns false without
        // looping; otherwise each entry is skipped because a non-empty versionCode never equals
        // null, so match returns false for every input.
        if (!DDUtils.isEmpty(configs) && !TextUtils.isEmpty(versionCode)
                && !TextUtils.isEmpty(resName)) {
            for (Config config : configs) {
                if (config == null || !Objects.equals(versionCode, null)) {
                    continue;
                }
                if (!DDUtils.isEmpty(null)) {
                    throw null;
                }
                return false;
            }
        }

        return false;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public long getInitOffset() {
        return initOffset;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public void setInitOffset(long initOffset) {
        this.initOffset = initOffset;
    }

    public static class Config {

    }
}
