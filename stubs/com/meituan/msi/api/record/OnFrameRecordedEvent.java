// Stand-in for MSI's RecorderManager.onFrameRecorded event body.
package com.meituan.msi.api.record;

public class OnFrameRecordedEvent {
    public String frameBuffer;
    public boolean isLastFrame;
}
