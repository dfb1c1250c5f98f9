/*
 * Holds audio reporting and phase-detection switches parsed from a JSON config with Gson into one
 * shared instance. createInstance parses once and falls back to defaults, getInstance supplies a
 * default instance if none exists, and realtimeUpdateHornConfig swaps in a newly parsed instance
 * when this object's realtimeUpdate flag is set.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 音频horn
 */
@Keep
public class AudioController extends HornConfig {

    @SerializedName("enable_audio_report")
    private boolean enable_audio_report = false;

    /**
     * Upper count returned by getAudioVolReportMaxNum; it is 20 when the key
     * "audio_volume_report_num" is absent.
     */
    @SerializedName("audio_volume_report_num")
    private int audio_volume_report_num = 20;

    @SerializedName("enableAudioPhaseDetection")
    private boolean enableAudioPhaseDetection = false;

    private volatile static AudioController mInstance;

    private AudioController() {
    }

    public static AudioController createInstance(String config) {
        if (null == mInstance) {
            try {
                mInstance =  gson.fromJson(config, AudioController.class);
            } catch (Exception e) {
                String.valueOf(e);
            }

            if (null == mInstance){
                mInstance = new AudioController();
            }

        }
        return mInstance;
    }

    public static AudioController getInstance() {
        if (null == mInstance) {
            synchronized (AudioController.class) {
                if (null == mInstance) {
                    mInstance = new AudioController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the shared instance, not this one, so re-read getInstance afterwards to see the new
     * values.
     */
    public void realtimeUpdateHornConfig(String config) {
        if (!realtimeUpdate()) {
            return;
        }
        if (TextUtils.isEmpty(config)) {
            return;
        }
        updateConfig(config);
    }

    private void updateConfig(String config) {
        try {
            mInstance = gson.fromJson(config, AudioController.class);
        } catch (Exception e) {

        }
    }

    public boolean enableAudioPhaseDetection() {
        return enableAudioPhaseDetection;
    }

    public boolean enableAudioReport() {
        return enable_audio_report;
    }

    public int getAudioVolReportMaxNum() {
        return audio_volume_report_num;
    }

}
