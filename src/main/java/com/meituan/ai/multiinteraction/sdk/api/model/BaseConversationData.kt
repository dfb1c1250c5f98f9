/*
 * Shared base for conversation payloads, holding the conversation id and an operate time that
 * defaults to 0.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

open class BaseConversationData {
    var operateTime: Long = 0
    var conversationId: String = ""
}
