/*
 * Holds the upload flag and the project and group ids that initialize reads, copied from a Builder
 * whose fields are set directly.
 */
package com.meituan.android.edfu.cvlog.monitor;

public class MonitorConfig {

    public boolean upload;
    public String projectId;
    public String groupId;

    public MonitorConfig(Builder builder) {
        this.upload = builder.upload;
        this.projectId = builder.projectId;
        this.groupId = builder.groupId;
    }

    public static class Builder {

        public boolean upload;
        public String projectId;
        public String groupId;
    }
}
