/*
 * Validates and dispatches incoming Pike messages. checkMessageValidity logs the payload with the
 * RTC token masked and parses the envelope. It rejects the message unless header, body, status 0
 * and body data are all present. A failed establish_result is also reported to the pending create
 * callback. handleReceiveMessage then converts the body data into the model for the event and
 * hands it to ConversationManager.
 */
package com.meituan.ai.multiinteraction.sdk.message

import com.dianping.sdk.pike.message.PikeRecvMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.meituan.ai.multiinteraction.sdk.api.MultiModalContext
import com.meituan.ai.multiinteraction.sdk.api.MultiModalError
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo
import com.meituan.ai.multiinteraction.sdk.api.model.DataMessage
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusMessage
import com.meituan.ai.multiinteraction.sdk.api.model.ReleaseConversationData
import com.meituan.ai.multiinteraction.sdk.conversation.ConversationManager
import com.meituan.ai.multiinteraction.sdk.message.model.MultiModalMessage
import com.meituan.ai.multiinteraction.sdk.util.ByteArrayUtil
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog

object ReceiveMessageHelper {
    /**
     * 校验消息有效性
     */
    private fun checkMessageValidity(receiveMessage: PikeRecvMessage): MultiModalMessage? {
        val msg = receiveMessage.payload
        if (msg == null || msg.isEmpty()) {
            MultiModelLog.reportLogan("收到信令，message为空")
            return null
        }

        // The RTC access token of an establish result is a credential, so the log masks it.
        MultiModelLog.reportLogan("收到信令，{0}", ByteArrayUtil.byteArrayToString(msg)
            .replace(Regex("(\"agoraToken\"\\s*:\\s*\")[^\"]*"), "\$1***"))

        // Gson throws on malformed JSON and returns null for whitespace-only input; both cases end
        // in a null result here.
        val multimodalMessage: MultiModalMessage? = try {
            Gson().fromJson(String(msg, Charsets.UTF_8), MultiModalMessage::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            MultiModelLog.reportError(e::class.java, "ByteArrayUtil", "byteArrayToObject转换对象异常，error:$e")
            null
        }
        if (multimodalMessage == null) {
            MultiModelLog.reportLogan("收到信令，转换对象为空")
            return null
        }

        // 检查消息头和消息体
        if (multimodalMessage.header == null || multimodalMessage.body == null) {
            MultiModelLog.reportLogan("收到信令，header or body为空")
            return null
        }

        // 检查消息状态
        val data = multimodalMessage.body
        // Only status 0 passes. For example, a status event with status 1 is dropped after
        // logging, while an establish_result with status 1 also fails the create callback.
        if (data?.status != 0) {
            MultiModelLog.reportLogan("收到信令，status不为0,{0}", multimodalMessage.body?.status)
            // 检查是否是会话结果事件 建链失败
            if (multimodalMessage.header?.event == MessageConstants.EVENT_ESTABLISH_RESULT) {
                // The server's message is used when it has non-blank text; otherwise the generic
                // MESSAGE_STATUS_FAILURE text is sent. Either way the code is
                // MESSAGE_STATUS_FAILURE's.
                val errorMsg = multimodalMessage.body?.message
                    .takeUnless { it.isNullOrBlank() } ?: MultiModalError.MESSAGE_STATUS_FAILURE.message
                // If no create callback is set in MultiModalContext, the failure is only logged.
                val callback = MultiModalContext.createCallback
                callback?.onFailure(MultiModalError.MESSAGE_STATUS_FAILURE.code, errorMsg)
            }
            return null
        }

        // 检查data字段
        if (data?.data == null) {
            MultiModelLog.reportLogan("收到信令，body data为空")
            return null
        }

        return multimodalMessage
    }

    /**
     * 处理接收到的消息
     * @param receiveMessage 接收到的消息
     */
    fun handleReceiveMessage(receiveMessage: PikeRecvMessage) {
        val multimodalMessage = checkMessageValidity(receiveMessage)
        if (multimodalMessage == null) {
            MultiModelLog.reportLogan("收到信令，校验未通过")
            return
        }

        val event = multimodalMessage.header?.event
        val data = multimodalMessage.body?.data

        try {
            // Gson parses body data into generic maps, lists and primitives. Each branch therefore
            // round-trips it through toJson and fromJson to get the typed model for its event.
            when (event) {
                MessageConstants.EVENT_STATUS -> {
                    // A JsonSyntaxException or ClassCastException yields null, and that null is
                    // still passed to ConversationManager instead of the message being dropped.
                    val message: MemberStatusMessage? = try {
                        Gson().fromJson(Gson().toJson(data!!), MemberStatusMessage::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    ConversationManager.receiveStatusMessage(message)
                }

                MessageConstants.EVENT_SERVER_RELEASE -> {
                    val releaseConversationData: ReleaseConversationData? = try {
                        Gson().fromJson(Gson().toJson(data!!), ReleaseConversationData::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    MultiModelLog.reportLogan("系统挂断")
                    // The true flag is passed on every server_release, even when
                    // releaseConversationData is null because parsing failed.
                    ConversationManager.releaseConversation(releaseConversationData, true)
                }

                MessageConstants.EVENT_ESTABLISH_RESULT -> {
                    val conversationInfo: ConversationInfo? = try {
                        Gson().fromJson(Gson().toJson(data!!), ConversationInfo::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    // This is the success counterpart of the non-zero-status failure path in
                    // checkMessageValidity.
                    ConversationManager.createRtcService(conversationInfo)
                }

                MessageConstants.EVENT_RECEIVE_DATA -> {
                    val dataMessage: DataMessage? = try {
                        Gson().fromJson(Gson().toJson(data!!), DataMessage::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    // Unlike the other branches, this one also forwards the Pike messageId with
                    // the parsed data.
                    ConversationManager.receiveDataMessage(
                        dataMessage,
                        receiveMessage.messageId
                    )
                }

                else -> {
                    // Any other event name, including the client-to-server ones, is only logged.
                    MultiModelLog.reportLogan("收到未知信令，{0}", event)
                }
            }
        } catch (e: Exception) {
            // Catches whatever the branches let through, such as exceptions thrown inside
            // ConversationManager. This keeps one bad message from stopping PikeMessageReceiver
            // before it handles the rest of its list.
            e.printStackTrace()
            MultiModelLog.reportError(e::class.java, "ReceiveMessageHelper","handleReceiveMessage，error:${e.message}")
        }


    }

    private fun checkEstablishResult() {
    }

}
