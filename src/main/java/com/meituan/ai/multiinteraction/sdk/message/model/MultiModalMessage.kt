/*
 * Whole signalling message as parsed from a payload: a header plus a body, both nullable.
 */
package com.meituan.ai.multiinteraction.sdk.message.model

/**
 * 客户端与服务端信令交互
 */
class MultiModalMessage {
    var header: MessageHeader? = null
    var body: MessageBody? = null
}
