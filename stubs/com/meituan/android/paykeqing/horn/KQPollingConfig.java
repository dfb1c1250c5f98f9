// Stands in for the keqing SDK's polling config of one project (read from remote config by gson).
package com.meituan.android.paykeqing.horn;

public class KQPollingConfig {
    private String projectId;
    private int pollingTimeMinute;
    private int backgroundMinute;

    public String getProjectId() {
        return projectId;
    }

    public int getPollingTimeMinute() {
        return pollingTimeMinute;
    }

    public int getBackgroundMinute() {
        return backgroundMinute;
    }
}
