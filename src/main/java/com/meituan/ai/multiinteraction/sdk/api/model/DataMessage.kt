/*
 * Business data payload linked to a message and a machine reply, kept as an untyped Gson JSON
 * object.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

import com.google.gson.JsonObject

class DataMessage : BaseConversationData(){
    // 消息id
    var messageId: String?=null

    // 机器回复id
    var machineReplyId: String? =null
    var bizData: JsonObject? = null
}
