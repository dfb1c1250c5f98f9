/*
 * Plain Gson data holder for the audio gain settings nested under "audioGainParams";
 * AemonPlayController reads it through the getters and re-encodes each value as a string.
 */
package com.sankuai.meituan.mtlive.core.horn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AudioGainParams {

    /**
     * Absent keys leave 0 for the longs and 0.0 for the doubles, which then appear as "0" and
     * "0.0" in getAudioGainParamsJson.
     */
    @SerializedName("targetLevelDbfs")
    private long targetLevelDbfs;

    @SerializedName("maxCompressorIncreaseGaindB")
    private long maxCompressorIncreaseGaindB;

    @SerializedName("powerSmoothFactor")
    private double powerSmoothFactor;

    @SerializedName("attackFactor")
    private double attackFactor;

    @SerializedName("releaseFactor")
    private double releaseFactor;

    public double getAttackFactor() {
        return attackFactor;
    }

    public long getMaxCompressorIncreaseGaindB() {
        return maxCompressorIncreaseGaindB;
    }

    public double getPowerSmoothFactor() {
        return powerSmoothFactor;
    }

    public double getReleaseFactor() {
        return releaseFactor;
    }

    public long getTargetLevelDbfs() {
        return targetLevelDbfs;
    }

}
