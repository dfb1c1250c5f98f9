package com.meituan.ai.speech.sdk.model

/**
 * QUIC 回退 retry 跳过原因
 */
enum class QuicRetrySkipReason(val logValue: String) {
    /** 占位：无需跳过 */
    NONE(""),

    /** 错误类型不是 QUIC transport error */
    NOT_QUIC_TRANSPORT_ERROR("not_quic_transport_error"),

    /** QUIC 启动时间异常，无法判断是否仍在 retry 窗口内 */
    ELAPSED_UNKNOWN("retry_elapsed_unknown"),

    /** QUIC 启动已超过 retry 窗口 */
    WINDOW_EXPIRED("retry_window_expired")
}
