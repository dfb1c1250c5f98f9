/*
 * Callback for createConversation: onSuccess delivers the ConversationInfo, and onFailure delivers
 * an error code and message.
 */
package com.meituan.ai.multiinteraction.sdk.api

import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo

interface ConversationCallback {
    fun onSuccess(conversationInfo: ConversationInfo)
    fun onFailure(errorCode: Int, errorMsg: String)
}
