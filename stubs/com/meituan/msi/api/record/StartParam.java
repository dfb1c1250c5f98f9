// Stand-in for MSI's RecorderManager.start request.
package com.meituan.msi.api.record;

public class StartParam {
    public int sampleRate = 8000;
    public int encodeBitRate = 48000;
    public int numberOfChannels = 2;
    public String format;
    public Integer frameSize;
    public String audioSource = "auto";
    public long duration = 60000;
    public RecordMtParam _mt;

    @Override
    public String toString() {
        return "StartParam{sampleRate=" + sampleRate + ", encodeBitRate=" + encodeBitRate + ", numberOfChannels="
                + numberOfChannels + ", format=" + format + ", frameSize=" + frameSize + ", audioSource=" + audioSource
                + ", duration=" + duration + ", _mt=" + _mt + "}";
    }
}
