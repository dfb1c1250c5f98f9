package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RaceAttemptRole
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.sankuai.android.jarvis.Jarvis
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ShortStreamRaceCoordinator(
    private val isSessionAvailable: (sessionId: String) -> Boolean,
    private val sendRequest: (requestSnapshot: ShortStreamRequestSnapshot, raceState: RaceState) -> Unit,
    private val onTerminalSendFailure: (requestSnapshot: ShortStreamRequestSnapshot, throwable: Throwable, stage: String) -> Unit
) {

    companion object {
        private const val TAG = "ShortStreamRaceCoordinator"
        private const val SHARK_HEDGE_DELAY_MS = 600L

        /** The scheduled hedge task: starts the shark hedge of RACESTATE. */
        @JvmStatic
        fun runSharkHedgeTask(coordinator: ShortStreamRaceCoordinator, raceState: RaceState) {
            coordinator.startSharkHedge(raceState)
        }
    }

    private val raceExecutor: ScheduledExecutorService by lazy {
        Jarvis.newSingleThreadScheduledExecutor("SpeechAsr-short-stream-race")
    }

    data class RequestKey(
        val sessionId: String,
        val pktIndex: Int
    )

    /**
     * Tracks the attempts racing for one request; the first success or the last
     * failing attempt completes the race.
     */
    class RaceState(
        private val key: RequestKey,
        internal val originalRequestSnapshot: ShortStreamRequestSnapshot
    ) {
        private var completed = false
        private var hasStartedSharkAttempt = false
        private var pendingAttempts = 1
        private var sharkHedgeFuture: ScheduledFuture<*>? = null

        internal val keySessionId: String
            get() = key.sessionId

        internal val keyPktIndex: Int
            get() = key.pktIndex

        @Synchronized
        internal fun isCompleted(): Boolean {
            return completed
        }

        @Synchronized
        internal fun cancel() {
            completed = true
            sharkHedgeFuture?.cancel(false)
        }

        @Synchronized
        internal fun tryCompleteSuccess(): Boolean {
            if (completed) {
                return false
            }
            completed = true
            sharkHedgeFuture?.cancel(false)
            return true
        }

        @Synchronized
        internal fun completeAttemptFailure(): Boolean {
            if (completed) {
                return false
            }
            pendingAttempts--
            if (pendingAttempts > 0) {
                return false
            }
            completed = true
            sharkHedgeFuture?.cancel(false)
            return true
        }

        @Synchronized
        internal fun tryStartSharkAttempt(): Boolean {
            if (completed || hasStartedSharkAttempt) {
                return false
            }
            hasStartedSharkAttempt = true
            pendingAttempts++
            sharkHedgeFuture?.cancel(false)
            return true
        }

        @Synchronized
        internal fun setSharkHedgeFuture(future: ScheduledFuture<*>) {
            sharkHedgeFuture = future
            if (completed) {
                future.cancel(false)
            }
        }
    }

    private val raceStates = ConcurrentHashMap<RequestKey, RaceState>()

    fun isCompleted(raceState: RaceState?): Boolean {
        return raceState?.isCompleted() == true
    }

    fun claimSuccess(raceState: RaceState?): Boolean {
        if (raceState == null) {
            return true
        }
        val claimed = raceState.tryCompleteSuccess()
        if (claimed) {
            raceStates.remove(raceState.toRequestKey(), raceState)
        }
        return claimed
    }

    fun completeAttemptFailure(raceState: RaceState?): Boolean {
        if (raceState == null) {
            return true
        }
        val completed = raceState.completeAttemptFailure()
        if (completed) {
            raceStates.remove(raceState.toRequestKey(), raceState)
        }
        return completed
    }

    fun tryStartSharkAttempt(raceState: RaceState?): Boolean {
        return raceState?.tryStartSharkAttempt() ?: true
    }

    fun clear(sessionId: String? = null) {
        raceStates.entries.forEach { entry ->
            if (sessionId == null || entry.key.sessionId == sessionId) {
                entry.value.cancel()
                raceStates.remove(entry.key, entry.value)
            }
        }
    }

    /**
     * Sends the original QUIC request and schedules a shark hedge that starts if the
     * race is still open after [SHARK_HEDGE_DELAY_MS].
     */
    fun sendOriginalWithRace(requestSnapshot: ShortStreamRequestSnapshot) {
        val originalRequestSnapshot = requestSnapshot.copy(
            raceStartTime = requestSnapshot.requestStartTime,
            raceAttemptRole = RaceAttemptRole.ORIGINAL_QUIC
        )
        val requestKey = RequestKey(originalRequestSnapshot.sessionId, originalRequestSnapshot.pktIndex)
        val raceState = RaceState(requestKey, originalRequestSnapshot)
        raceStates.put(requestKey, raceState)?.cancel()

        try {
            val sharkTask = Runnable {
                startSharkHedge(raceState)
            }
            val future = raceExecutor.schedule(
                sharkTask,
                SHARK_HEDGE_DELAY_MS,
                TimeUnit.MILLISECONDS
            )
            raceState.setSharkHedgeFuture(future)
        } catch (throwable: Throwable) {
            ASRLog.reportLogan(
                "$TAG:shark schedule failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalRequestSnapshot.sessionId,
                originalRequestSnapshot.pktIndex,
                throwable.message ?: ""
            )
        }

        try {
            sendRequest(originalRequestSnapshot, raceState)
        } catch (throwable: Throwable) {
            ASRLog.reportLogan(
                "$TAG:original send failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalRequestSnapshot.sessionId,
                originalRequestSnapshot.pktIndex,
                throwable.message ?: ""
            )
            val sharkError = startSharkFallbackAfterOriginalSendFailure(raceState)
            val shouldFallback = completeAttemptFailure(raceState)
            if (shouldFallback) {
                onTerminalSendFailure(
                    originalRequestSnapshot,
                    sharkError ?: throwable,
                    if (sharkError == null) "original send failed" else "shark fallback send failed"
                )
            }
        }
    }

    private fun RaceState.toRequestKey(): RequestKey {
        return RequestKey(keySessionId, keyPktIndex)
    }

    private fun startSharkHedge(raceState: RaceState) {
        if (!raceState.tryStartSharkAttempt()) {
            return
        }

        val originalRequestSnapshot = raceState.originalRequestSnapshot
        if (!isSessionAvailable(originalRequestSnapshot.sessionId)) {
            raceState.cancel()
            raceStates.remove(raceState.toRequestKey(), raceState)
            return
        }

        val delayMs = SHARK_HEDGE_DELAY_MS
        val sharkRequestSnapshot = originalRequestSnapshot.copy(
            lastRequest = false,
            requestStartTime = System.currentTimeMillis(),
            allowUpgradeRequest = true,
            requestTimeoutMillis = 1_000L,
            raceAttemptRole = RaceAttemptRole.SHARK_HEDGE,
            isSharkHedge = true,
            quicFallbackTriggerReason = QuicFallbackTriggerReason.QUIC_NOT_SUCCESS_IN_600_MS
        )
        ASRLog.reportLogan(
            "$TAG:start, sessionId={0}, pktIndex={1}, delayMs={2}, callFactory={3}",
            originalRequestSnapshot.sessionId,
            originalRequestSnapshot.pktIndex,
            delayMs,
            sharkRequestSnapshot.callFactory
        )
        try {
            sendRequest(sharkRequestSnapshot, raceState)
        } catch (throwable: Throwable) {
            val shouldFallback = completeAttemptFailure(raceState)
            ASRLog.reportLogan(
                "$TAG:shark hedge send failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalRequestSnapshot.sessionId,
                originalRequestSnapshot.pktIndex,
                throwable.message ?: ""
            )
            if (shouldFallback) {
                onTerminalSendFailure(originalRequestSnapshot, throwable, "shark hedge send failed")
            }
        }
    }

    /** Returns the shark fallback send error, or null if none was started or it was sent. */
    private fun startSharkFallbackAfterOriginalSendFailure(raceState: RaceState): Throwable? {
        val originalRequestSnapshot = raceState.originalRequestSnapshot
        if (!isSessionAvailable(originalRequestSnapshot.sessionId)) {
            return null
        }
        if (!raceState.tryStartSharkAttempt()) {
            return null
        }

        val sharkRequestSnapshot = originalRequestSnapshot.copy(
            lastRequest = false,
            requestStartTime = System.currentTimeMillis(),
            allowUpgradeRequest = true,
            requestTimeoutMillis = 1_000L,
            raceAttemptRole = RaceAttemptRole.SHARK_FALLBACK,
            quicFallbackTriggerReason = QuicFallbackTriggerReason.ORIGINAL_QUIC_SEND_EXCEPTION
        )
        ASRLog.reportLogan(
            "$TAG:start shark fallback after original send failure, sessionId={0}, pktIndex={1}, callFactory={2}",
            originalRequestSnapshot.sessionId,
            originalRequestSnapshot.pktIndex,
            sharkRequestSnapshot.callFactory
        )
        try {
            sendRequest(sharkRequestSnapshot, raceState)
        } catch (throwable: Throwable) {
            completeAttemptFailure(raceState)
            ASRLog.reportLogan(
                "$TAG:shark fallback send failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalRequestSnapshot.sessionId,
                originalRequestSnapshot.pktIndex,
                throwable.message ?: ""
            )
            return throwable
        }
        return null
    }
}
