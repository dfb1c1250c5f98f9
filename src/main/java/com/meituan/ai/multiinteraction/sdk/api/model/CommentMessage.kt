/*
 * Comment payload tied to a message and a machine reply, with the comment body kept as a raw Gson
 * JSON object.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

import com.google.gson.JsonObject

class CommentMessage : BaseConversationData(){
    // 消息id
    var messageId: String?=null

    // 机器回复id
    var machineReplyId: String? =null
    // 实体
    var comment: JsonObject? = null

    var type: Int = 0
}
