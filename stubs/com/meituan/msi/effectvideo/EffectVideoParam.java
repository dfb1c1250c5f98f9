// Stand-in for MSI's effect video component properties (unset fields keep the player's values).
package com.meituan.msi.effectvideo;

public class EffectVideoParam {
    public String effectUrl;
    public String effectJson;
    public Boolean loop;
    public Boolean isAudioControl;
    public Boolean keepLastFrame;
    public Boolean autoPlay;
    public Integer playCount;
}
