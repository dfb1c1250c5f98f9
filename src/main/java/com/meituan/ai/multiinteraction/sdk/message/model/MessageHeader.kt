/*
 * Header of a signalling message, carrying the version, which defaults to "1.0", and the event
 * name.
 */
package com.meituan.ai.multiinteraction.sdk.message.model

/**
 * 消息头部
 */
class MessageHeader {
    var version = "1.0"
    var event: String? = null
}
