/*
 * Holds player options; hardware decoding and auto play both default to true.
 */
package com.sankuai.meituan.animplayer;

public class AnimPlayerConfig {
    public final IMediaPlayer mediaPlayer = null;
    public boolean useHardwareDecode = true;
    public boolean autoPlay = true;
    public boolean looping;
}
