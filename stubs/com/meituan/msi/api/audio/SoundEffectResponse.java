// Stand-in for MSI's playCustomSoundEffect result.
package com.meituan.msi.api.audio;

public class SoundEffectResponse {
    public int soundId;
}
