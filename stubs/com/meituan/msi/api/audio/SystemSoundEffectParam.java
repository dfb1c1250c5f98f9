// Stand-in for MSI's playSystemSoundEffect request.
package com.meituan.msi.api.audio;

public class SystemSoundEffectParam {
    public int soundId;
}
