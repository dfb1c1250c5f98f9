// Stands in for the keqing SDK's cached project content with the server and client times of its update.
package com.meituan.android.paykeqing.core.data.bean;

public class KQProjectContent {
    private String content;
    private long contentUpdateServerTime;
    private long contentUpdateClientTime;

    /** A fresher content replaces the saved one when there is none, or its server time is not older. */
    public static boolean isNewer(KQProjectContent fresher, KQProjectContent saved) {
        if (fresher == null) {
            return false;
        }
        return saved == null || fresher.contentUpdateServerTime >= saved.contentUpdateServerTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getContentUpdateServerTime() {
        return contentUpdateServerTime;
    }

    public void setContentUpdateServerTime(long contentUpdateServerTime) {
        this.contentUpdateServerTime = contentUpdateServerTime;
    }

    public long getContentUpdateClientTime() {
        return contentUpdateClientTime;
    }

    public void setContentUpdateClientTime(long contentUpdateClientTime) {
        this.contentUpdateClientTime = contentUpdateClientTime;
    }
}
