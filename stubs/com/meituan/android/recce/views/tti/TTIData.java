// Stands in for Recce's time-to-interactive record of a page: its status and extra tag.
package com.meituan.android.recce.views.tti;

public class TTIData {
    public enum TTIStatus {
        NotReady,
        Ready,
        Reported
    }

    private volatile TTIStatus ttiStatus = TTIStatus.NotReady;
    private volatile String extraTag;

    public TTIStatus getTtiStatus() {
        return ttiStatus;
    }

    public void setTtiStatus(TTIStatus ttiStatus) {
        this.ttiStatus = ttiStatus;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
