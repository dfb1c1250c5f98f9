package com.meituan.ai.speech.sdk.model

/**
 * QUIC 禁用原因，用于日志分类
 */
enum class QuicDisableReason(val logValue: String) {
    /** 会话级禁用 QUIC */
    SESSION_QUIC_DISABLED("session_quic_disabled"),
    /** 进程级协议类故障导致禁用 */
    PROCESS_QUIC_DISABLED_PROTOCOL("process_quic_disabled_protocol"),
    /** 进程级网络类故障导致禁用 */
    PROCESS_QUIC_DISABLED_NETWORK("process_quic_disabled_network")
}
