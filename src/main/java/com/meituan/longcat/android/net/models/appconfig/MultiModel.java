/*
 * Gson-bound multi-model call settings: an enable flag, bot id, scenario codes, prompts, a
 * duration limit, search switches and video parameters. Several ints start at -1 and keep it when
 * their key is absent, because Gson runs the no-argument constructor. maxVideoCallDuration falls
 * back to 0 instead. Only the four prompt strings have setters.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

public class MultiModel {

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("botId")
    private String botId;

    /**
     * For videoCall, audioScenario and jitterBufferMin, a value of -1 means either that the key
     * was absent or that the server sent -1. Compare against -1 before treating the value as a
     * real setting.
     */
    @SerializedName("videoCall")
    private int videoCall = -1;

    @SerializedName("audioScenario")
    private int audioScenario = -1;

    @SerializedName("videoPrompt")
    private String videoPrompt;

    @SerializedName("audioPrompt")
    private String audioPrompt;

    @SerializedName("videoSearchPrompt")
    private String videoSearchPrompt;

    @SerializedName("audioSearchPrompt")
    private String audioSearchPrompt;

    @SerializedName("maxVideoCallDuration")
    private int maxVideoCallDuration;

    @SerializedName("networkSearch")
    private NetworkSearchData networkSearch;

    @SerializedName("jitterBufferMin")
    private int jitterBufferMin = -1;

    @SerializedName("enableAutoGreeting")
    private boolean enableAutoGreeting = false;


    private int videoWidth = -1;
    private int videoHeight = -1;
    private int videoFrameRate = -1;
    private int videoDegradeAndroid = -1;

    public boolean isEnable() {
        return enable;
    }

    public String getAudioPrompt() {
        return audioPrompt;
    }

    public int getAudioScenario() {
        return audioScenario;
    }

    public String getAudioSearchPrompt() {
        return audioSearchPrompt;
    }

    public String getBotId() {
        return botId;
    }

    /**
     * Uses get rather than is, unlike isEnable. Returns false when the key is missing.
     */
    public boolean getEnableAutoGreeting() {
        return enableAutoGreeting;
    }

    public int getJitterBufferMin() {
        return jitterBufferMin;
    }

    public int getMaxVideoCallDuration() {
        return maxVideoCallDuration;
    }

    public NetworkSearchData getNetworkSearch() {
        return networkSearch;
    }

    public int getVideoCall() {
        return videoCall;
    }

    public int getVideoDegradeAndroid() {
        return videoDegradeAndroid;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPrompt() {
        return videoPrompt;
    }

    public String getVideoSearchPrompt() {
        return videoSearchPrompt;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setAudioPrompt(String audioPrompt) {
        this.audioPrompt = audioPrompt;
    }

    public void setAudioSearchPrompt(String audioSearchPrompt) {
        this.audioSearchPrompt = audioSearchPrompt;
    }

    public void setVideoPrompt(String videoPrompt) {
        this.videoPrompt = videoPrompt;
    }

    public void setVideoSearchPrompt(String videoSearchPrompt) {
        this.videoSearchPrompt = videoSearchPrompt;
    }
}
