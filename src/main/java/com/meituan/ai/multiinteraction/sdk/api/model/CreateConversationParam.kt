/*
 * Input for creating a conversation: app credentials, bot id and privacy token are required.
 * Business data and the RTC, timeout, video, recording and TTS settings are optional and have
 * defaults.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class CreateConversationParam(
    // appKey
    val appKey: String,
    val appSecret: String,
    val botId: String,

    // 授权码
    var privacyToken: String,
) {
    // 非必要参数
    var bizData: Map<String, Any>? = null
    var rtcType: RtcType = RtcType.agora

    var connectTimeout:Long = 120L

    // 是否开启视频，默认关闭
    var enableVideo: Int = 0

    /**
     * Int flag like enableVideo, with recording off (0) by default.
     */
    var enableRecord: Int = 0

    var rtcConfig: RtcConfig? = null

    var videoConfig:VideoParam? = null

    var ttsConfig:TTSParam? = null
}
