/*
 * Builds outgoing Pike messages for client-side conversation events. Each public builder fills a
 * payload object for its event, usually with the conversation ID and the current time in
 * milliseconds. It then hands the payload and an event name from MessageConstants to
 * buildPikeMessage. That method wraps the payload in a header/body envelope, serializes it to JSON
 * bytes and stamps the alias held in MultiModalContext. The builders only create messages; sending
 * them is up to the caller.
 */
package com.meituan.ai.multiinteraction.sdk.message

import com.dianping.sdk.pike.message.PikeSendMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.meituan.ai.multiinteraction.sdk.api.MultiModalContext
import com.meituan.ai.multiinteraction.sdk.api.model.AckConversationData
import com.meituan.ai.multiinteraction.sdk.api.model.BaseConversationData
import com.meituan.ai.multiinteraction.sdk.api.model.CommentMessage
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.api.model.DataMessage
import com.meituan.ai.multiinteraction.sdk.api.model.InterruptConversationData
import com.meituan.ai.multiinteraction.sdk.api.model.ReleaseConversationData
import com.meituan.ai.multiinteraction.sdk.message.model.MessageBody
import com.meituan.ai.multiinteraction.sdk.message.model.MessageHeader
import com.meituan.ai.multiinteraction.sdk.message.model.MultiModalMessage

import java.util.UUID

/**
 * Pike 消息构建工具类
 */
object BuildMessageHelper {

    /**
     * 构建通用 Pike 消息
     * @param eventType 事件类型
     * @param data 消息数据
     * @return PikeSendMessage
     */
    private fun buildPikeMessage(
        eventType: String,
        data: Any?
    ): PikeSendMessage {
        // The header holds the event name and the fixed EVENT_VERSION. The body holds the payload
        // with status 0, the same value ReceiveMessageHelper requires on incoming messages.
        val multiModalMessage = MultiModalMessage().apply {
            header = MessageHeader().apply {
                event = eventType
                version = MessageConstants.EVENT_VERSION
            }
            body = MessageBody().apply {
                this.data = data
                status = 0
            }
        }

        return PikeSendMessage().apply {
            payload = convertToByteArray(multiModalMessage)
            // The alias is read from MultiModalContext when the message is built, so the message
            // carries whatever value the alias held at that moment.
            alias = MultiModalContext.alias
        }
    }

    /**
     * MultiModalMessage转换为ByteArray
     */
    private fun convertToByteArray(event: MultiModalMessage): ByteArray {
        // Gson serializes the whole envelope, nested payload fields included. Kotlin's toByteArray
        // encodes as UTF-8, the charset the receiving side decodes with.
        val json = Gson().toJson(event)
        return json.toByteArray()
    }

    /**
     * 构建评论消息
     */
    fun buildCommentMessage(
        conversationId: String,
        type: Int,
        comment: JsonObject?
    ): PikeSendMessage {
        val commentMessage = CommentMessage().apply {
            this.conversationId = conversationId
            this. operateTime = System.currentTimeMillis()
            // A null comment is never assigned, so the field keeps whatever value CommentMessage
            // starts with.
            comment?.let { this.comment = it }
            this.type = type
        }

        return buildPikeMessage(
            MessageConstants.EVENT_SEND_COMMENT,
            commentMessage
        )
    }

    /**
     * 构建数据消息
     */
    fun buildDataMessage(
        conversationId: String,
        bizData: JsonObject
    ): PikeSendMessage {
        val dataMessage = DataMessage().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
            this.bizData = bizData
        }

        return buildPikeMessage(
            MessageConstants.EVENT_SEND_DATA,
            dataMessage
        )
    }

    /**
     * Builds the establish_ack event, which carries the caller's result code and an optional
     * reason.
     */
    fun buildEstablishAckEvent(
        conversationId: String,
        result: Int,
        reason: String?
    ): PikeSendMessage {
        val ackConversationData = AckConversationData().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
            this.code = result
            this.reason = reason
        }

        return buildPikeMessage(
            MessageConstants.EVENT_ESTABLISH_ACK,
            ackConversationData
        )
    }

    fun buildInterruptMessage(conversationId: String): PikeSendMessage {
        val interruptConversationData = InterruptConversationData().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
            // Each interrupt gets a fresh random UUID as its interruptId, so two interrupts for
            // the same conversation are still distinct.
            this.interruptId = UUID.randomUUID().toString()
        }
        return buildPikeMessage(
            MessageConstants.EVENT_INTERRUPT,
            interruptConversationData
        )
    }

    /**
     * Pause and resume send the same minimal BaseConversationData payload; only the event name
     * tells them apart.
     */
    fun buildPauseMessage(conversationId: String): PikeSendMessage {
        val baseConversationData = BaseConversationData().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
        }

        return buildPikeMessage(
            MessageConstants.EVENT_PAUSE,
            baseConversationData
        )
    }

    fun buildReleaseEvent(conversationId: String): PikeSendMessage {
        val releaseConversationData = ReleaseConversationData().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
            // The reason is a fixed text marking a user-initiated hang-up. Server-initiated
            // releases arrive instead as server_release through ReceiveMessageHelper.
            this.reason = "用户主动挂断"
        }

        return buildPikeMessage(
            MessageConstants.EVENT_RELEASE,
            releaseConversationData
        )
    }

    fun buildResumeMessage(conversationId: String): PikeSendMessage {
        val baseConversationData = BaseConversationData().apply {
            this.conversationId = conversationId
            this.operateTime = System.currentTimeMillis()
        }

        return buildPikeMessage(
            MessageConstants.EVENT_RESUME,
            baseConversationData
        )
    }

    /**
     * Unlike the other builders, this one sends the caller's CreateConversationParam unchanged and
     * adds no conversation ID or timestamp.
     */
    fun buildEstablishEvent(param: CreateConversationParam): PikeSendMessage {
        return buildPikeMessage(
            MessageConstants.EVENT_ESTABLISH,
            param
        )
    }
}
