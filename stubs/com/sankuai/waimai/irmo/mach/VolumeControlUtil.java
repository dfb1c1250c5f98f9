// Stands in for the effects SDK's volume control of a video effect: holds the volume and hands it to its setter.
package com.sankuai.waimai.irmo.mach;

import android.view.View;

public class VolumeControlUtil {
    public interface VolumeSetter {
        void setVolume(float volume);
    }

    public final View host;
    public final VolumeSetter setter;
    public float volume = 1f;

    public VolumeControlUtil(View host, VolumeSetter setter) {
        this.host = host;
        this.setter = setter;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (setter != null) {
            setter.setVolume(volume);
        }
    }
}
