/*
 * Holds playback switches parsed from a JSON config string with Gson, kept as one shared instance
 * per process. createInstance parses the first config it gets, or falls back to field defaults
 * when parsing throws or yields null, and getInstance returns the existing instance or builds a
 * default one. realtimeUpdateHornConfig swaps the shared instance for a freshly parsed object, but
 * only when the current object's realtimeUpdate flag is set, so callers must call getInstance
 * again to see new values. getAudioGainParamsJson re-encodes the nested gain parameters as a
 * nested JSON string.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 播放相关horn
 */
@Keep
public class AemonPlayController extends HornConfig {

    /**
     * Each field's initializer is the value used when its key is absent from the JSON, because
     * Gson builds the object through the no-arg constructor before filling in the keys that are
     * present.
     */
    @SerializedName("enableAudioGain")
    private boolean enableAudioGain = false;

    @SerializedName("enableRenderRegionAndroid")
    private boolean enableRenderRegion = true;

    /**
     * Stays null unless the JSON carries an "audioGainParams" object, which getAudioGainParamsJson
     * checks before reading it.
     */
    @SerializedName("audioGainParams")
    private AudioGainParams audioGainParams;

    // 客户端上报音量值
    @SerializedName("enableAudioVolumeReport")
    private boolean enableAudioVolumeReport = false;

    // 客户端上报播放成功率
    @SerializedName("enablePlaySuccessRateInfo")
    private boolean enablePlaySuccessRateInfo = true;

    @SerializedName("enableAndroidNewVideoBlock")
    private boolean enableAndroidNewVideoBlock = true;

    // 卡顿时长上报阈值
    @SerializedName("androidNewVideoBlockThreshold")
    private int androidNewVideoBlockThreshold = 200;

    @SerializedName("enableAlivePlayerCount")
    private boolean enableAlivePlayerCount = true;

    private volatile static AemonPlayController mInstance;

    private AemonPlayController() {
    }

    /**
     * Only the first call parses; later calls return the existing instance and ignore their
     * argument. A null or empty config makes Gson return null, which leads to the default
     * instance.
     */
    public static AemonPlayController createInstance(String config) {
        if (null == mInstance) {
            try {
                mInstance =  gson.fromJson(config, AemonPlayController.class);
            } catch (Exception e) {
                String.valueOf(e);
            }

            if (null == mInstance){
                mInstance = new AemonPlayController();
            }

        }
        return mInstance;
    }

    public static AemonPlayController getInstance() {
        if (null == mInstance) {
            synchronized (AemonPlayController.class) {
                if (null == mInstance) {
                    mInstance = new AemonPlayController();
                }
            }
        }
        return mInstance;
    }

    /**
     * The replacement object reads its flag from its own JSON (key "realtimeUpdate"), so a new
     * config without that key set to true stops later updates made through the new instance.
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

    /**
     * A parse error leaves the shared instance as it was, and this object's own fields are never
     * changed.
     */
    private void updateConfig(String config) {
        try {
            mInstance = gson.fromJson(config, AemonPlayController.class);
        } catch (Exception e) {

        }
    }

    public boolean enableAlivePlayerCountReport() {
        return enableAlivePlayerCount;
    }

    public boolean enableAudioGain() {
        return enableAudioGain;
    }

    public boolean enableAudioVolumeReport() {
        return enableAudioVolumeReport;
    }

    public boolean enablePlaySuccessRateInfo() {
        return enablePlaySuccessRateInfo;
    }

    public boolean enableRenderFrameBlockDurationReport() {
        return enableAndroidNewVideoBlock;
    }

    public boolean enableRenderRegion() {
        return enableRenderRegion;
    }

    public AudioGainParams getAudioGainParams() {
        return audioGainParams;
    }

    public int renderFrameBlockReportTimeThreshold() {
        return androidNewVideoBlockThreshold;
    }

    /**
     * Builds {"audio":{"gain":{...}}} with every value as a string. For example, targetLevelDbfs 3
     * and attackFactor 0.5 give "targetLevelDbfs":"3" and "attackFactor":"0.5". Returns "" when no
     * parameters were configured or when building the JSON throws.
     */
    public String getAudioGainParamsJson() {
        try {
            if (audioGainParams == null) {
                return "";
            }
            // 确保所有值都变成字符串
            String targetLevelDbfs = String.valueOf(audioGainParams.getTargetLevelDbfs());
            String maxCompressorIncreaseGaindB = String.valueOf(audioGainParams.getMaxCompressorIncreaseGaindB());
            String powerSmoothFactor = String.valueOf(audioGainParams.getPowerSmoothFactor());
            String attackFactor = String.valueOf(audioGainParams.getAttackFactor());
            String releaseFactor = String.valueOf(audioGainParams.getReleaseFactor());

            JSONObject root = new JSONObject();
            JSONObject audio = new JSONObject();
            JSONObject gain = new JSONObject();

            gain.put("targetLevelDbfs", targetLevelDbfs);
            gain.put("maxCompressorIncreaseGaindB", maxCompressorIncreaseGaindB);
            gain.put("powerSmoothFactor", powerSmoothFactor);
            gain.put("attackFactor", attackFactor);
            gain.put("releaseFactor", releaseFactor);
            audio.put("gain", gain);
            root.put("audio", audio);

            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
