// Stand-in for MSI's playCustomSoundEffect request.
package com.meituan.msi.api.audio;

public class SoundEffectParam {
    public String type;
    public String filePath;
}
