/*
 * Holds the record of one resource cleanup: name, version, deletion timestamp and strategy code.
 * These are exposed through plain getters and setters with no validation, and toString formats
 * them for logging.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

/**
 * 资源清理数据
 */
@Keep
public class DDResourceCleanData {
    /**
     * 资源名
     */
    private String resourceName;
    /**
     * 资源的版本号
     */
    private String resourceVersion;
    /**
     * 清除的操作时戳
     */
    private long delTimestamp;
    /**
     * 清理策略
     */
    private int cleanStrategy;

    /**
     * String fields are wrapped in single quotes, so a missing name prints as 'null', while the
     * numeric fields print bare.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DDResourceCleanData{");
        sb.append("resourceName='").append(resourceName).append('\'');
        sb.append(", resourceVersion='").append(resourceVersion).append('\'');
        sb.append(", delTimestamp=").append(delTimestamp);
        sb.append(", cleanStrategy=").append(cleanStrategy);
        sb.append('}');
        return sb.toString();
    }

    public int getCleanStrategy() {
        return cleanStrategy;
    }

    public long getDelTimestamp() {
        return delTimestamp;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    /**
     * Any int is accepted; nothing here checks it against a set of known strategies.
     */
    public void setCleanStrategy(int cleanStrategy) {
        this.cleanStrategy = cleanStrategy;
    }

    public void setDelTimestamp(long delTimestamp) {
        this.delTimestamp = delTimestamp;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }
}
