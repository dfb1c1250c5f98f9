// Stand-in for MSI's RecorderManager.onStop event body.
package com.meituan.msi.api.record;

public class OnStopEvent {
    public String tempFilePath;
    public long duration;
    public long fileSize;
}
