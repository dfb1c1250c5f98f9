package com.meituan.ai.multiinteraction.sdk.rtc

/**
 * 声网默认配置
 */
object AgoraDefaultConfig {
    /**
     * 默认语音场景
     */
    const val AUDIO_SCENARIO = 3
}
