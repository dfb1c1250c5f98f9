/*
 * Details of a created conversation: its id, RTC credentials, RTC type (agora is the only value)
 * and video settings.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class ConversationInfo {
    var conversationId: String = ""
    var rtcInfo: RtcInfo? = null
    var rtcType: RtcType = RtcType.agora
    var enableVideo: Int = 0
    var videoConfig: VideoParam? = null
}
