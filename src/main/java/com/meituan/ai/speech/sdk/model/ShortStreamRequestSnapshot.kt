/*
 * Immutable snapshot of one short-speech race request, holding its target, audio payload,
 * transport choice, timing and fallback flags. raceStartTime defaults to requestStartTime, so a
 * copy can move requestStartTime while keeping the logical start.
 */
package com.meituan.ai.speech.sdk.model

import android.content.Context

/**
 * 短语音竞速单次请求的运行快照。
 *
 * raceStartTime 保持逻辑请求起点（默认与 requestStartTime 相同），
 * requestStartTime 记录当前请求发出的时间。
 */
data class ShortStreamRequestSnapshot(
    val context: Context,
    val appKey: String,
    val callFactory: String,
    val sessionId: String,
    val pktIndex: Int,
    val audioFormat: String,
    val asrParams: String,
    val data: ByteArray?,
    val useQuic: Boolean,
    val networkType: String,
    val requestStartTime: Long,
    val isQuicFallbackRetry: Boolean,
    val requestTimeoutMillis: Long = DEFAULT_REQUEST_TIMEOUT_MS,
    val raceStartTime: Long = requestStartTime,
    val raceAttemptRole: RaceAttemptRole = RaceAttemptRole.NONE,
    val isSharkHedge: Boolean = false,
    val quicFallbackTriggerReason: QuicFallbackTriggerReason = QuicFallbackTriggerReason.NONE,
    val lastRequest: Boolean = false,
    val allowUpgradeRequest: Boolean = false
) {
    companion object {
        /**
         * Ten seconds in milliseconds, used as requestTimeoutMillis whenever a snapshot is built
         * without one.
         */
        const val DEFAULT_REQUEST_TIMEOUT_MS = 10_000L
        /**
         * One second, a tenth of the default timeout.
         */
        const val RETRY_REQUEST_TIMEOUT_MS = 1_000L
        /**
         * Three seconds, between the retry and default timeouts.
         */
        const val NON_FINAL_QUIC_REQUEST_TIMEOUT_MS = 3_000L
    }
}
