/*
 * Callback contract for creating a conversation, with separate paths for success, failure with
 * code and message, and timeout.
 */
package com.meituan.ai.multiinteraction.sdk.listener

import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo

interface ICreateConversationListener {
    /**
     * 创建会话结果回调
     */
    fun onCreateSuccess(conversationInfo: ConversationInfo)
    fun onCreateFailed(errCode: Int, errMsg: String)
    fun onTimeout()
}
