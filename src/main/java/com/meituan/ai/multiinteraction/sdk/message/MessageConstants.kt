/*
 * Holds the event names and protocol version shared by the outgoing builders and the incoming
 * dispatcher. The header's event field is matched against these exact strings.
 */
package com.meituan.ai.multiinteraction.sdk.message

/**
 * Pike消息相关常量
 */
object MessageConstants {
    /**
     * Stamped into every outgoing header; incoming versions are never checked.
     */
    const val EVENT_VERSION = "1.0"

    // 信令事件类型
    const val EVENT_ESTABLISH = "establish"
    const val EVENT_ESTABLISH_RESULT = "establish_result"
    const val EVENT_ESTABLISH_ACK = "establish_ack"
    const val EVENT_SERVER_RELEASE = "server_release"
    const val EVENT_RECEIVE_DATA = "receive_data"       // 接收数据
    const val EVENT_STATUS = "status"

    // 客户端到服务端的事件类型
    const val EVENT_SEND_COMMENT = "comment"
    const val EVENT_SEND_DATA = "send_data"             // 发送数据
    const val EVENT_INTERRUPT = "interrupt"
    const val EVENT_RELEASE = "release"
    const val EVENT_PAUSE = "pause"
    const val EVENT_RESUME = "resume"
}
