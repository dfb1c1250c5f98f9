/*
 * Receives incoming Pike messages. Each message's payload is printed as UTF-8 text, then passed,
 * one at a time and in list order, to ReceiveMessageHelper for validation and dispatch.
 */
package com.meituan.ai.multiinteraction.sdk.listener

import com.dianping.sdk.pike.message.MessageReceiver
import com.dianping.sdk.pike.message.PikeRecvMessage
import com.meituan.ai.multiinteraction.sdk.message.ReceiveMessageHelper
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog

import java.nio.charset.StandardCharsets

class PikeMessageReceiver : MessageReceiver {

    override fun onMessageReceived(messages: MutableList<PikeRecvMessage>?) {
        // A null list is only logged. An empty list logs a count of 0 and dispatches nothing.
        messages?.let {
            MultiModelLog.reportLogan("PikeMessageReceiver消息回调，{0}", it.size)
            it.forEach { msg ->
                val messageContent = String(msg.payload, StandardCharsets.UTF_8)
                println("Message ID: ${msg.messageId}, Content: $messageContent")

                // 处理收到的消息
                ReceiveMessageHelper.handleReceiveMessage(msg)
            }
        } ?: MultiModelLog.reportLogan("PikeMessageReceiver消息回调，messages为空")

    }
}
