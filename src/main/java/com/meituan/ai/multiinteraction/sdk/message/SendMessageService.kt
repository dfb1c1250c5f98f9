/*
 * Wraps outgoing signalling for a conversation: each public send builds a PikeSendMessage with
 * BuildMessageHelper and passes it to sendMessageAndCallback, which logs the payload and hands it
 * to the shared MultiModalContext.pikeClient with a CommonCallback. Comment and data sends return
 * the message ID at once and later report the outcome, keyed by that ID, to ConversationManager's
 * listeners. Control events such as establish, pause or release report nothing back. The one
 * instance comes from getInstance.
 */
package com.meituan.ai.multiinteraction.sdk.message

import com.dianping.sdk.pike.CommonCallback
import com.dianping.sdk.pike.message.PikeSendMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.meituan.ai.multiinteraction.sdk.api.MultiModalContext
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.api.model.DataMessage
import com.meituan.ai.multiinteraction.sdk.conversation.ConversationManager
import com.meituan.ai.multiinteraction.sdk.message.model.MultiModalMessage
import com.meituan.ai.multiinteraction.sdk.util.ByteArrayUtil
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog

/**
 * The constructor is private so every caller shares the single instance created in getInstance.
 */
class SendMessageService private constructor(){

    fun sendCommentMessage(
        conversationId: String,
        type: Int,
        comment: JsonObject?
    ): String {
        // The message ID is returned right away, and the send result arrives later through
        // messageListener.onSendMessageResult with this same ID.
        val eventMessage = BuildMessageHelper.buildCommentMessage(conversationId, type, comment)
        sendMessageAndCallback(eventMessage, true)
        return eventMessage.messageId
    }

    fun sendDataMessage(
        conversationId: String,
        bizData: JsonObject
    ): String {
        val eventMessageBuilder = BuildMessageHelper.buildDataMessage(conversationId, bizData)
        // Data messages raise both callbacks: the ID-only result goes to messageListener and the
        // parsed DataMessage goes to dataMessageListener.
        sendMessageAndCallback(eventMessageBuilder, true, true)
        return eventMessageBuilder.messageId
    }


    fun sendEstablishAckMessage(conversationId: String, result: Int, reason: String?){
        sendMessage(BuildMessageHelper.buildEstablishAckEvent(conversationId, result, reason))
    }

    fun sendEstablishMessage(param: CreateConversationParam){
        sendMessage(BuildMessageHelper.buildEstablishEvent(param))
    }

    fun sendInterruptMessage(conversationId: String){
        sendMessage(BuildMessageHelper.buildInterruptMessage(conversationId))
    }

    fun sendPauseMessage(conversationId: String){
        sendMessage(BuildMessageHelper.buildPauseMessage(conversationId))
    }

    fun sendReleaseMessage(conversationId: String){
        sendMessage(BuildMessageHelper.buildReleaseEvent(conversationId))
    }

    fun sendResumeMessage(conversationId: String){
        sendMessage(BuildMessageHelper.buildResumeMessage(conversationId))
    }

    /**
     * Control events go out without any listener callback, so the caller learns nothing of success
     * or failure.
     */
    private fun sendMessage(judgeEvent: PikeSendMessage){
        sendMessageAndCallback(judgeEvent, false)
    }

    private fun sendMessageAndCallback(judgeEvent: PikeSendMessage, enableMessageCallback: Boolean, enableDataMessageCallback: Boolean = false){
        MultiModelLog.reportLogan("发送信令,{0}", ByteArrayUtil.byteArrayToString(judgeEvent.payload))
        // When the client is null the message is only logged and no listener is called, so the ID
        // returned by the public send methods never gets a result.
        val pikeClient = MultiModalContext.pikeClient
        if (pikeClient != null) {
            pikeClient.u(judgeEvent, object : CommonCallback {
                override fun onSuccess(s: String?) {
                    MultiModelLog.reportLogan("信令发送成功，$s,${judgeEvent.messageId},${enableMessageCallback}")
                    // 消息回调
                    if (enableMessageCallback){
                        // Result code 0 marks success; on failure the client's errorCode is passed
                        // through unchanged.
                        handleMessageCallback(judgeEvent, 0)
                    }
                    // dataMessage回调
                    if (enableDataMessageCallback){
                        handleDataMessageCallback(judgeEvent, 0)
                    }
                }

                override fun onFailed(errorCode: Int, s: String?) {
                    MultiModelLog.reportLogan("信令发送失败，$errorCode,$s,${enableMessageCallback}")
                    // 消息回调
                    if (enableMessageCallback){
                        handleMessageCallback(judgeEvent, errorCode)
                    }
                    // dataMessage回调
                    if (enableDataMessageCallback){
                        handleDataMessageCallback(judgeEvent, errorCode)
                    }
                }
            })
        } else {
            MultiModelLog.reportLogan("sendMessage Pike is null")
        }
    }

    private fun handleDataMessageCallback(pikeSendMessage: PikeSendMessage, resultCode: Int){
        // Listeners are read when the callback fires, not when the message was built, so a
        // listener set in between still gets the result.
        val dataMessageListener = ConversationManager.dataMessageListener
        try {
            // 解析信令内容
            val byteArrayToObject: MultiModalMessage? = try {
                // The payload is decoded as UTF-8 JSON; if parsing fails, the error is logged and
                // the listener is still called, with a null DataMessage.
                Gson().fromJson(String(pikeSendMessage.payload, Charsets.UTF_8), MultiModalMessage::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                MultiModelLog.reportError(e.javaClass, "ByteArrayUtil", "byteArrayToObject转换对象异常，error:$e")
                null
            }
            // 将 body.data 转为 DataMessage
            val dataMessage: DataMessage? = byteArrayToObject?.body?.data?.let { data ->
                try {
                    // Gson reads the untyped body.data as a generic map, so it is serialised back
                    // to JSON and then read again as DataMessage.
                    Gson().fromJson(Gson().toJson(data), DataMessage::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                    null
                }
            }
            // Stamping the transport message ID lets the listener match this result with the ID
            // that sendDataMessage returned.
            dataMessage?.messageId = pikeSendMessage.messageId
            dataMessageListener?.onSendMessageRes(resultCode, dataMessage)
        } catch (e: Exception){
            MultiModelLog.reportError(e.javaClass, "SendMessageService", "消息回调异常，error:$e")
        }
    }

    private fun handleMessageCallback(pikeSendMessage: PikeSendMessage, resultCode: Int){
        val messageListener = ConversationManager.messageListener
        if (messageListener != null) {
            // An exception thrown by the listener is caught and reported, so it cannot escape into
            // the transport callback.
            try {
                messageListener.onSendMessageResult(resultCode, pikeSendMessage.messageId)
            } catch (e: Exception){
                MultiModelLog.reportError(e.javaClass, "SendMessageService", "消息回调异常，error:$e")
            }
        }
    }

    companion object {
        /**
         * Volatile makes the published instance visible to every thread, and the second null check
         * inside synchronized stops two racing threads from each creating one.
         */
        @Volatile
        private var INSTANCE: SendMessageService? = null

        //获取单例类的实例，双重检查加锁
        fun getInstance(): SendMessageService {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SendMessageService().also { INSTANCE = it }
            }
        }
    }
}
