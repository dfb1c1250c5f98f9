/*
 * Decides how the SDK reacts when a QUIC send fails. Non-transport codes are passed back with no
 * state change. A transport failure marks the session as QUIC-disabled, may disable QUIC for the
 * whole process for a period chosen from the error message, and decides whether the current packet
 * can still be retried within a time window. State is shared across threads: a concurrent map of
 * disabled session IDs, plus a lock-guarded process-wide expiry time and its reason.
 * getDisableReason reads this state, handleQuicFailure writes it, and session entries stay until
 * clearSession removes them.
 */
package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.sdk.model.QuicDisableReason
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.QuicRetrySkipReason
import com.meituan.ai.speech.sdk.utils.ASRLog
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

object AsrQuicFallbackManager {
    /**
     * Retry windows in milliseconds, compared against the elapsed time the caller passes in. The
     * final-packet window is the widest, and a packet whose later packets were already
     * acknowledged gets the narrowest.
     */
    private const val FINAL_PACKET_RETRY_DEADLINE_MS = 10_000L
    private const val NORMAL_PACKET_NO_LATER_ACK_RETRY_DEADLINE_MS = 3_500L
    private const val NORMAL_PACKET_RETRY_DEADLINE_MS = 1_200L
    /**
     * How long QUIC stays disabled for the whole process after a protocol-type failure (ten
     * minutes) or a network-type failure (one minute).
     */
    private const val PROTOCOL_ERROR_PROCESS_DISABLE_MS = 600_000L
    private const val NETWORK_ERROR_PROCESS_DISABLE_MS = 60_000L

    /**
     * Keys are session IDs and only their presence matters; the stored value is always true.
     */
    private val sessionDisabledSessions = ConcurrentHashMap<String, Boolean>()
    /**
     * Guards processDisabledUntil and processDisableReason together, so the expiry and its reason
     * always change as a pair.
     */
    private val processDisableLock = Any()

    /**
     * Wall-clock expiry in epoch milliseconds; 0 means no process-wide disable is in force.
     */
    @Volatile
    private var processDisabledUntil = 0L

    @Volatile
    private var processDisableReason: QuicDisableReason? = null

    /**
     * processDisableMillis is the time left on the process-wide disable at the moment of the call,
     * not the full duration that was set.
     */
    data class QuicFailureResult(
        val isQuicTransportFailure: Boolean,
        val shouldRetryCurrentPacket: Boolean,
        val fallbackTriggerReason: QuicFallbackTriggerReason,
        val processDisableMillis: Long,
        val retryDeadlineMillis: Long,
        val elapsedMillis: Long,
        val retrySkipReason: QuicRetrySkipReason
    )

    /**
     * The process-wide reason takes priority over the per-session one; null means QUIC may be used
     * for this session.
     */
    fun getDisableReason(sessionId: String): QuicDisableReason? {
        getProcessDisableReason()?.let { return it }
        return getSessionDisableReason(sessionId)
    }

    fun handleQuicFailure(
        sessionId: String,
        code: Int,
        msg: String?,
        pktIndex: Int,
        hasServerAckedLaterPacket: Boolean,
        elapsedMillis: Long
    ): QuicFailureResult {
        // Only QUIC transport errors (code 9003) trigger a fallback
        if (code != 9003) {
            // Non-transport failures change no state and never request a retry.
            return QuicFailureResult(
                isQuicTransportFailure = false,
                shouldRetryCurrentPacket = false,
                fallbackTriggerReason = QuicFallbackTriggerReason.NOT_APPLICABLE,
                processDisableMillis = 0L,
                retryDeadlineMillis = 0L,
                elapsedMillis = elapsedMillis,
                retrySkipReason = QuicRetrySkipReason.NOT_QUIC_TRANSPORT_ERROR
            )
        }

        val classification = classify(msg)
        // The session is disabled on every transport failure, even when the message classifies as
        // SESSION_ONLY.
        disableSessionQuic(sessionId)
        val processDisableState = disableProcessQuicIfNeeded(classification.category)
        val processDisableMillis = processDisableState.remainingMillis
        // A null reason means no process-wide disable is active, so the session-level reason is
        // reported instead; this value only feeds the log line below.
        val disableReason = processDisableState.reason ?: QuicDisableReason.SESSION_QUIC_DISABLED
        val deadlineMillis = getRetryDeadlineMillis(pktIndex, hasServerAckedLaterPacket)
        // Example: a normal packet whose later packet was already acknowledged gets a 1,200 ms
        // window, so an elapsedMillis of 1,500 gives WINDOW_EXPIRED. Without that acknowledgement
        // the window is 3,500 ms, and the same packet is retried.
        val retrySkipReason = getRetrySkipReason(elapsedMillis, deadlineMillis)
        val shouldRetry = retrySkipReason == QuicRetrySkipReason.NONE

        ASRLog.reportLogan(
            "ASR_QUIC_FALLBACK:disable session={0}, fallbackTriggerReason={1}, disableReason={2}, code={3}, msg={4}, processDisableMs={5}, hasServerAckedLaterPacket={6}, elapsedMs={7}, retryDeadlineMs={8}, shouldRetry={9}, retrySkipReason={10}",
            sessionId,
            classification.triggerReason.metricValue,
            disableReason.logValue,
            code,
            msg ?: "",
            processDisableMillis,
            hasServerAckedLaterPacket,
            elapsedMillis,
            deadlineMillis,
            shouldRetry,
            retrySkipReason.logValue
        )

        return QuicFailureResult(
            isQuicTransportFailure = true,
            shouldRetryCurrentPacket = shouldRetry,
            fallbackTriggerReason = classification.triggerReason,
            processDisableMillis = processDisableMillis,
            retryDeadlineMillis = deadlineMillis,
            elapsedMillis = elapsedMillis,
            retrySkipReason = retrySkipReason
        )
    }

    /**
     * Expiry is checked lazily here. Once the wall clock passes processDisabledUntil, both fields
     * are reset, so later calls return null without comparing times.
     */
    private fun getProcessDisableReason(): QuicDisableReason? {
        synchronized(processDisableLock) {
            if (processDisabledUntil <= 0L) {
                return null
            }
            val currentTime = System.currentTimeMillis()
            if (currentTime < processDisabledUntil) {
                return processDisableReason
            }
            processDisabledUntil = 0L
            processDisableReason = null
            return null
        }
    }

    private fun getRetryDeadlineMillis(pktIndex: Int, hasServerAckedLaterPacket: Boolean): Long {
        return when {
            // A negative packet index takes the longest window, 10,000 ms, whatever the
            // acknowledgement flag says.
            pktIndex < 0 -> FINAL_PACKET_RETRY_DEADLINE_MS
            hasServerAckedLaterPacket -> NORMAL_PACKET_RETRY_DEADLINE_MS
            else -> NORMAL_PACKET_NO_LATER_ACK_RETRY_DEADLINE_MS
        }
    }

    private fun getRetrySkipReason(
        elapsedMillis: Long,
        retryDeadlineMillis: Long
    ): QuicRetrySkipReason {
        return when {
            // A negative elapsed time is treated as unknown and blocks the retry; an elapsed time
            // exactly equal to the deadline still allows it.
            elapsedMillis < 0L -> QuicRetrySkipReason.ELAPSED_UNKNOWN
            elapsedMillis > retryDeadlineMillis -> QuicRetrySkipReason.WINDOW_EXPIRED
            else -> QuicRetrySkipReason.NONE
        }
    }

    private fun getSessionDisableReason(sessionId: String): QuicDisableReason? {
        // disableSessionQuic never records an empty ID, so an empty ID never reports a
        // session-level disable.
        if (sessionId.isEmpty()) {
            return null
        }
        return if (sessionDisabledSessions.containsKey(sessionId)) {
            QuicDisableReason.SESSION_QUIC_DISABLED
        } else {
            null
        }
    }

    private fun disableSessionQuic(sessionId: String) {
        if (sessionId.isEmpty()) {
            return
        }
        sessionDisabledSessions[sessionId] = true
    }

    /**
     * Clears an expired disable first, then sets a new one only if it ends later than the current
     * one, so a disable can be extended but never shortened. Example: if a protocol disable has
     * 500,000 ms left and a network failure arrives, now + 60,000 is earlier, so the protocol
     * reason and expiry stay. Returns the remaining time clamped to zero, with a reason only while
     * time remains.
     */
    private fun disableProcessQuicIfNeeded(failureCategory: FailureCategory): ProcessDisableState {
        synchronized(processDisableLock) {
            val currentTime = System.currentTimeMillis()
            if (processDisabledUntil > 0L && currentTime >= processDisabledUntil) {
                processDisabledUntil = 0L
                processDisableReason = null
            }

            val nextDisableReason = failureCategory.processDisableReason
            val disableDurationMillis = failureCategory.processDisableMillis
            if (nextDisableReason != null && disableDurationMillis > 0L) {
                val nextDisableUntil = currentTime + disableDurationMillis
                if (nextDisableUntil > processDisabledUntil) {
                    processDisableReason = nextDisableReason
                    processDisabledUntil = nextDisableUntil
                }
            }

            val remainingMillis = max(0L, processDisabledUntil - currentTime)
            return ProcessDisableState(
                reason = if (remainingMillis > 0L) processDisableReason else null,
                remainingMillis = remainingMillis
            )
        }
    }

    /**
     * Rules are tried in order and the first match wins, so order settles overlaps. "quic
     * handshake timeout" becomes HANDSHAKE_ERROR, and "socket timeout" is caught before the
     * generic timeout rule. "mquic" is checked only after every network rule, so "mquic timed out"
     * becomes NETWORK_TIMEOUT. A null message matches nothing and falls to the default.
     */
    private fun classify(msg: String?): FailureClassification {
        val text = msg ?: ""
        // Locale.US makes lowercasing independent of the device locale, so keyword matching
        // behaves the same on every device.
        val lowerText = text.lowercase(Locale.US)

        return when {
            lowerText.contains("quic") && lowerText.contains("handshake") -> {
                protocolFailure(QuicFallbackTriggerReason.HANDSHAKE_ERROR)
            }

            lowerText.contains("quic") && lowerText.contains("crypto") -> {
                protocolFailure(QuicFallbackTriggerReason.CRYPTO_ERROR)
            }

            lowerText.contains("quic") && lowerText.contains("version") -> {
                protocolFailure(QuicFallbackTriggerReason.VERSION_ERROR)
            }

            lowerText.contains("quic") && lowerText.contains("native") -> {
                protocolFailure(QuicFallbackTriggerReason.NATIVE_ERROR)
            }

            lowerText.contains("quic") && lowerText.contains("tls") -> {
                protocolFailure(QuicFallbackTriggerReason.TLS_ERROR)
            }

            lowerText.contains("quic") && lowerText.contains("protocol") -> {
                protocolFailure(QuicFallbackTriggerReason.PROTOCOL_ERROR)
            }

            lowerText.contains("socket timeout") -> {
                networkFailure(QuicFallbackTriggerReason.SOCKET_TIMEOUT)
            }

            containsAny(lowerText, "timeout", "time out", "timed out") -> {
                networkFailure(QuicFallbackTriggerReason.NETWORK_TIMEOUT)
            }

            containsAny(lowerText, "no connected", "not connected") -> {
                networkFailure(QuicFallbackTriggerReason.NOT_CONNECTED)
            }

            lowerText.contains("connection reset") -> {
                networkFailure(QuicFallbackTriggerReason.CONNECTION_RESET)
            }

            containsAny(lowerText, "connect failed", "failed to connect") -> {
                networkFailure(QuicFallbackTriggerReason.CONNECT_FAILED)
            }

            containsAny(lowerText, "send fail", "send failed") -> {
                networkFailure(QuicFallbackTriggerReason.SEND_FAILED)
            }

            containsAny(lowerText, "unreachable", "no route") -> {
                networkFailure(QuicFallbackTriggerReason.NETWORK_UNREACHABLE)
            }

            lowerText.contains("refused") -> {
                networkFailure(QuicFallbackTriggerReason.CONNECTION_REFUSED)
            }

            lowerText.contains("broken pipe") -> {
                networkFailure(QuicFallbackTriggerReason.BROKEN_PIPE)
            }

            lowerText.contains("socket closed") -> {
                networkFailure(QuicFallbackTriggerReason.SOCKET_CLOSED)
            }

            lowerText.contains("mquic") -> {
                protocolFailure(QuicFallbackTriggerReason.MQUIC_ERROR)
            }

            else -> {
                // Unrecognised messages disable QUIC for this session only, because SESSION_ONLY
                // carries no process-wide reason or duration.
                FailureClassification(
                    FailureCategory.SESSION_ONLY,
                    QuicFallbackTriggerReason.UNKNOWN_TRANSPORT_ERROR
                )
            }
        }
    }

    private fun networkFailure(reason: QuicFallbackTriggerReason): FailureClassification {
        return FailureClassification(FailureCategory.NETWORK, reason)
    }

    private fun protocolFailure(reason: QuicFallbackTriggerReason): FailureClassification {
        return FailureClassification(FailureCategory.PROTOCOL, reason)
    }

    /**
     * Returns true on the first marker found. These are substring checks, so "send failed" is
     * already matched by "send fail".
     */
    private fun containsAny(value: String, vararg markers: String): Boolean {
        for (marker in markers) {
            if (value.contains(marker)) {
                return true
            }
        }
        return false
    }

    /**
     * Without this call the session's entry stays in the map for the life of the process; the
     * process-wide disable is not affected.
     */
    fun clearSession(sessionId: String) {
        if (sessionId.isNotEmpty()) {
            sessionDisabledSessions.remove(sessionId)
        }
    }

    data class FailureClassification(
        val category: FailureCategory,
        val triggerReason: QuicFallbackTriggerReason
    )

    /**
     * remainingMillis is never negative, and reason is null whenever remainingMillis is zero.
     */
    data class ProcessDisableState(
        val reason: QuicDisableReason?,
        val remainingMillis: Long
    )

    /**
     * Each category carries the process-wide disable it triggers; for SESSION_ONLY,
     * disableProcessQuicIfNeeded leaves the process state unchanged.
     */
    enum class FailureCategory(
        val processDisableReason: QuicDisableReason?,
        val processDisableMillis: Long
    ) {
        PROTOCOL(
            QuicDisableReason.PROCESS_QUIC_DISABLED_PROTOCOL,
            PROTOCOL_ERROR_PROCESS_DISABLE_MS
        ),
        NETWORK(
            QuicDisableReason.PROCESS_QUIC_DISABLED_NETWORK,
            NETWORK_ERROR_PROCESS_DISABLE_MS
        ),
        SESSION_ONLY(null, 0L)
    }
}
