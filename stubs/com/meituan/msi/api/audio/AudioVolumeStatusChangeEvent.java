// Stand-in for MSI's onAudioVolumeStatusChange event body.
package com.meituan.msi.api.audio;

public class AudioVolumeStatusChangeEvent {
    public int currentVolume;
}
