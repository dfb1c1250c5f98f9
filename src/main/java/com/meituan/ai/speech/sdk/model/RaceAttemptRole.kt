/*
 * Role an attempt plays within a session; metricValue holds its lowercase label.
 */
package com.meituan.ai.speech.sdk.model

/**
 * session 内声明的 attempt 参与角色。
 */
enum class RaceAttemptRole(val metricValue: String) {
    NONE("none"),
    ORIGINAL_QUIC("original_quic"),
    SHARK_HEDGE("shark_hedge"),
    SHARK_FALLBACK("shark_fallback")
}
