/*
 * Loads the answer sound into a SoundPool at construction and plays it once on demand. loaded
 * starts false, is cleared by release, and gates playOnce, so playback happens only while it is
 * true. A failure to load is swallowed, which leaves the helper unable to play.
 */
package com.meituan.longcat.android.call;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import com.meituan.longcat.android.R;

/**
 * SoundPool 音效播放工具类，加载并播放接听音效。
 */
public class SoundPoolHelper {

    public final SoundPool soundPool;
    public int soundId;
    public boolean loaded = false;
    public int streamId;

    /**
     * 初始化 SoundPool 并加载音频资源
     *
     * @param context 用于加载音频资源
     */
    public SoundPoolHelper(Context context) {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Up to 6 streams can play at once from this pool.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(6)
                .setAudioAttributes(attrs)
                .build();

        try {
            soundId = soundPool.load(context, R.raw.answer, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * 单次播放音频
     * <p>
     * 过滤条件：
     * - 音频未加载完成时跳过
     * - SoundPool 为空时跳过
     * - 播放异常时记录日志
     */
    public final void playOnce() {
        try {
            if (loaded && soundPool != null) {
                // Full volume on both channels, priority 1, loop 0 (play once), rate 1.0;
                // SoundPool returns 0 as the stream id when playback fails.
                streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                Log.e("SoundPoolHelper", "playSoundOnce:" + streamId);
            }
        } catch (Exception e) {
            Log.e("SoundPoolHelper", "Error playing sound once: " + e.getMessage());
        }
    }

    /**
     * 释放 SoundPool 占用的资源，释放后不再播放
     */
    public final void release() {
        // loaded is cleared first, so playOnce skips the released pool.
        loaded = false;
        soundPool.release();
    }

}
