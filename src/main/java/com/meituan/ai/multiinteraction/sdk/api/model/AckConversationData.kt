/*
 * Acknowledgement payload for a conversation, with an optional result code and reason.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class AckConversationData : BaseConversationData() {
    var code:Int? = null
    // 原因
    var reason: String? = null
}
