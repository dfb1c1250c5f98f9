// Stand-in for the Sniffer SDK's init config: the tags and user it stamps on each record.
package com.meituan.android.common.sniffer;

public abstract class SnifferConfig {
    public abstract String getUserId();

    public String getApkHash() {
        return "";
    }

    public String getCityId() {
        return "";
    }

    public String getPrimaryTag() {
        return "";
    }

    public String getSecondaryTag() {
        return "";
    }
}
