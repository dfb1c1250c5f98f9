// Stand-in for MSI's releaseCustomSoundEffect request.
package com.meituan.msi.api.audio;

public class ReleaseSoundEffectParam {
    public int soundId;
}
