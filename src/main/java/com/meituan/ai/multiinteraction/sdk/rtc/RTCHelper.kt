/*
 * Turns the optional settings of a CreateConversationParam into engine values. In each check, a
 * missing config object or a field of -1 means not set. The getters then fall back to fixed
 * defaults: mirror auto, degradation maintain-quality, audio scenario 3, and an empty
 * jitter-buffer string. Each custom* check uses the same condition as its matching getter, so
 * callers can test it first.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * 根据用户传入的参数，转换一些RTC相关的信息
 */
object RTCHelper {
    /**
     * 返回视频播放镜像模式
     */
    fun convertMirrorMode(mode: Int): VideoEncoderConfiguration.MIRROR_MODE_TYPE {
        // This is a linear search over the enum by its numeric value. A mode that matches no entry
        // yields MIRROR_MODE_AUTO instead of failing.
        for (mirrorMode in VideoEncoderConfiguration.MIRROR_MODE_TYPE.values()) {
            if (mirrorMode.value == mode) {
                return mirrorMode
            }
        }
        return VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
    }

    /**
     * 是否使用自定义的jitter buffer时长
     */
    fun customJitterBuffer(param: CreateConversationParam): Boolean {

        if (param.rtcConfig != null && param.rtcConfig?.jitterBufferMin != -1) {
            return true
        }

        return false
    }

    /**
     * 返回音频场景
     */
    fun getAudioScenario(param: CreateConversationParam): Int {
        var audioScenario = 3 // Default
        if (param.rtcConfig != null && param.rtcConfig?.audioScenario != -1) {
            // Any value other than -1 is passed on unchecked.
            audioScenario = param.rtcConfig!!.audioScenario
        }
        return audioScenario
    }

    /**
     * 获取自定义的视频流卡顿处理策略
     */
    fun getVideoDegradationPrefer(param: CreateConversationParam): VideoEncoderConfiguration.DEGRADATION_PREFERENCE {
        if (param.videoConfig != null && param.videoConfig?.degradationPrefer != -1) {
            // A degradationPrefer that is set but matches no enum value also falls through to
            // MAINTAIN_QUALITY.
            for (degradationPrefer in VideoEncoderConfiguration.DEGRADATION_PREFERENCE.values()) {
                if (degradationPrefer.value == param.videoConfig!!.degradationPrefer) {
                    return degradationPrefer
                }
            }
        }
        return VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY
    }

    /**
     * 是否使用自定义的卡顿处理策略
     */
    fun customVideoDegradationPrefer(param: CreateConversationParam): Boolean {
        // This returns true for any value other than -1, even one that getVideoDegradationPrefer
        // cannot map.
        if (param.videoConfig != null && param.videoConfig?.degradationPrefer != -1) {
            return true
        }
        return false
    }

    /**
     * 自定义jitter buffer参数，返回一个json字符串
     */
    fun getCustomJitterBuffer(param: CreateConversationParam): String {
        if (param.rtcConfig != null && param.rtcConfig?.jitterBufferMin != -1) {
            // For a jitterBufferMin of 200, this yields {"rtc.video.playout_delay_min":200}.
            return "{\"rtc.video.playout_delay_min\":" + param.rtcConfig!!.jitterBufferMin + "}"
        }
        return ""
    }

    // 本地摄像头 id 为 0 时表示后置摄像头
    fun localCameraRear(param: CreateConversationParam): Boolean {
        // A null videoConfig counts as not rear.
        if (param.videoConfig != null && param.videoConfig?.localCameraId == 0) {
            return true
        }
        return false
    }

    fun enableVideo(param: CreateConversationParam): Boolean {
        return param.enableVideo == 1
    }

    fun openLocalCamera(param: CreateConversationParam): Boolean {
        // enableVideo must also be 1, so openLocalCamera set to 1 has no effect while video is
        // off.
        return enableVideo(param) && param.videoConfig != null && param.videoConfig?.openLocalCamera == 1
    }
}
