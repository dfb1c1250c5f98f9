/*
 * Reports timing, outcome and QUIC metrics for one short-stream recognition request, using values
 * copied from a request snapshot when the reporter is built. A caller ends the request through
 * reportSuccess, reportIgnoredSuccess or reportFailure, and each of these first calls
 * reportRequestDurationOnce. Two flags make the request-duration and QUIC-fallback metrics fire at
 * most once per instance. The first-word and final-result timings come from start times in two
 * maps keyed by sessionId, which other code also holds; an entry is removed when it is used.
 * Throughout, a negative pktIndex is reported as the last packet.
 */
package com.meituan.ai.speech.sdk.monitor

import android.util.Log

import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.sdk.model.AttemptOutcome
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RaceAttemptRole
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.utils.ASRLog

import java.util.concurrent.ConcurrentHashMap

/**
 * One instance belongs to one request attempt, so the once-only flags below work per attempt and
 * not per session.
 */
class ShortStreamReporter(
    private val requestSnapshot: ShortStreamRequestSnapshot,
    private val firstWordStartTimeMap: ConcurrentHashMap<String, Long>,
    private val finalResultStartTimeMap: ConcurrentHashMap<String, Long>
) {
    private val TAG = "[ShortStreamReporter]"

    /**
     * Every snapshot value is read into a field once, at construction.
     */
    private val requestAppKey: String = requestSnapshot.appKey
    private val callFactory: String = requestSnapshot.callFactory
    private val sessionId: String = requestSnapshot.sessionId
    private val pktIndex: Int = requestSnapshot.pktIndex
    private val audioFormat: String = requestSnapshot.audioFormat
    private val useQuic: Boolean = requestSnapshot.useQuic
    private val networkType: String = requestSnapshot.networkType
    private val requestStartTime: Long = requestSnapshot.requestStartTime
    private val raceStartTime: Long = requestSnapshot.raceStartTime
    private val raceAttemptRole: RaceAttemptRole = requestSnapshot.raceAttemptRole
    private val isQuicFallbackRetry: Boolean = requestSnapshot.isQuicFallbackRetry
    private val isSharkHedge: Boolean = requestSnapshot.isSharkHedge
    private val quicFallbackTriggerReason =
        requestSnapshot.quicFallbackTriggerReason

    /**
     * Set by reportQuicFallbackRatio so that a second call does not report again.
     */
    private var hasReportedQuicFallbackRatio = false
    /**
     * Set by reportRequestDurationOnce; every later call is ignored, even one with a different
     * attemptOutcome.
     */
    private var hasReportedRequestDuration = false

    private fun reportEffectiveRequestDuration(isSuccess: Boolean, code: Int? = null, msg: String? = null) {
        // Measured from raceStartTime, not requestStartTime, so this value differs from the one
        // reportRequestDurationOnce sends.
        val effectiveRequestDuration = System.currentTimeMillis() - raceStartTime
        BabelReport.reportEffectiveRequestDuration(
            requestAppKey,
            effectiveRequestDuration,
            networkType,
            callFactory,
            pktIndex,
            pktIndex < 0,
            isSuccess,
            useQuic,
            isQuicFallbackRetry,
            isSharkHedge,
            raceAttemptRole,
            code,
            msg,
            audioFormat
        )
    }

    private fun reportFinalResultDurationIfNeeded(result: RecogResult) {
        // Only a result with a negative res_index counts as the final one; partial results (index
        // 0 or more) return here and leave the map entry in place.
        if (result.res_index >= 0) {
            return
        }

        // remove both reads and deletes the start time, so only one caller can report for a
        // session; if there is no entry, nothing is reported.
        val finalResultStartTime =
            finalResultStartTimeMap.remove(sessionId) ?: return
        val finalResultDuration = System.currentTimeMillis() - finalResultStartTime
        BabelReport.reportFinalResultDuration(requestAppKey, finalResultDuration, callFactory, audioFormat)
    }

    private fun reportFirstWordDurationIfNeeded(result: RecogResult) {
        // A null or empty text returns before the map is touched, so a later result that does have
        // text can still report the first-word time.
        if (result.text.isNullOrEmpty()) {
            return
        }

        val firstWordStartTime =
            firstWordStartTimeMap.remove(sessionId) ?: return
        val firstWordDuration = System.currentTimeMillis() - firstWordStartTime
        BabelReport.reportFirstWordDuration(requestAppKey, firstWordDuration, callFactory, audioFormat)
    }

    private fun reportQuicRetryRescueRatioIfNeeded(isRescued: Boolean, isEnd: Boolean) {
        // Only attempts that are QUIC fallback retries report the rescue ratio; isRescued is true
        // only when called from reportSuccess.
        if (!isQuicFallbackRetry) {
            return
        }

        BabelReport.reportQuicRetryRescueRatio(
            requestAppKey,
            networkType,
            callFactory,
            isEnd,
            isRescued,
            quicFallbackTriggerReason,
            audioFormat
        )
    }

    fun reportFailure(
        code: Int,
        msg: String?,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE
    ) {
        try {
            // This runs before the effective-duration report. If reportRequestDurationOnce was
            // already called, the attemptOutcome passed here is dropped.
            reportRequestDurationOnce(isLastPacket = pktIndex < 0, attemptOutcome = attemptOutcome)
            // Only an EFFECTIVE_FAILURE also sends the effective duration, and it carries the
            // error code and message.
            if (attemptOutcome == AttemptOutcome.EFFECTIVE_FAILURE) {
                reportEffectiveRequestDuration(false, code, msg)
            }
            reportQuicRetryRescueRatioIfNeeded(false, pktIndex < 0)
            BabelReport.reportRequestFailed(requestAppKey, pktIndex < 0, code, msg, callFactory, audioFormat)
        } catch (e: Exception) {
            // Any reporting exception is swallowed so that it never reaches the caller, and it is
            // logged only when SPLog's level is above NONE.
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e(TAG, "[BabelReport] report error: ${e.message}")
            }
        }
    }

    /**
     * Counted as a request success with an IGNORED outcome, but no effective duration or word
     * timings are sent, and the rescue ratio is reported as not rescued.
     */
    fun reportIgnoredSuccess() {
        try {
            val isEnd = pktIndex < 0
            reportRequestDurationOnce(isLastPacket = isEnd, attemptOutcome = AttemptOutcome.IGNORED)
            reportQuicRetryRescueRatioIfNeeded(false, isEnd)
            BabelReport.reportRequestSuccess(requestAppKey, isEnd, callFactory, audioFormat)
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e(TAG, "[BabelReport] report error: ${e.message}")
            }
        }
    }

    fun reportQuicFallbackRatio(isFallback: Boolean, fallbackTriggerReason: QuicFallbackTriggerReason) {
        // Reported only for attempts that used QUIC and are not themselves fallback retries, and
        // only once per instance.
        if (!useQuic || isQuicFallbackRetry || hasReportedQuicFallbackRatio) {
            return
        }

        // The flag is set before the report call, so a report that throws is not retried.
        hasReportedQuicFallbackRatio = true
        BabelReport.reportQuicFallbackRatio(
            requestAppKey,
            networkType,
            callFactory,
            pktIndex < 0,
            isFallback,
            fallbackTriggerReason,
            audioFormat
        )
    }

    /**
     * This is public and is also called from the outcome methods. Example: if a caller first calls
     * it with isLastPacket false, a later reportSuccess sends no second duration and the outcome
     * stays NON_EFFECTIVE_FAILURE.
     */
    fun reportRequestDurationOnce(
        isLastPacket: Boolean,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE
    ) {
        if (hasReportedRequestDuration) {
            return
        }

        hasReportedRequestDuration = true
        val requestDuration = System.currentTimeMillis() - requestStartTime
        BabelReport.reportRequestDuration(
            requestAppKey,
            requestDuration,
            networkType,
            callFactory,
            isLastPacket,
            useQuic,
            audioFormat,
            raceAttemptRole,
            attemptOutcome
        )
    }

    fun reportRequestError(code: Int, msg: String?) {
        // Placeholders {0} to {5} are filled in order from the arguments list below.
        val message = "SpeechRecognizer:ASR_SHORT_STREAM_REQUEST_ERROR sessionId={0}, pktIndex={1}, code={2}, msg={3}, " +
                "useQuic={4}, isQuicFallbackRetry={5}"
        // A null msg becomes an empty string because the list holds non-null Any values.
        val arguments = mutableListOf<Any>(
            sessionId,
            pktIndex,
            code,
            msg ?: "",
            useQuic,
            isQuicFallbackRetry
        )
        // This log call is outside the try, so it runs whether or not the report below succeeds.
        ASRLog.reportLogan(message, *arguments.toTypedArray())
        try {
            BabelReport.reportShortStreamRequestError(
                requestAppKey,
                networkType,
                callFactory,
                pktIndex < 0,
                code,
                msg,
                useQuic,
                isQuicFallbackRetry,
                audioFormat
            )
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e(TAG, "[BabelReport] report error: ${e.message}")
            }
        }
    }

    /**
     * The order is duration, effective duration, rescue ratio, first word, final result and then
     * the success count; an exception at any step skips all the steps after it.
     */
    fun reportSuccess(result: RecogResult) {
        try {
            val isEnd = pktIndex < 0
            reportRequestDurationOnce(isLastPacket = isEnd, attemptOutcome = AttemptOutcome.EFFECTIVE_SUCCESS)
            reportEffectiveRequestDuration(true)
            reportQuicRetryRescueRatioIfNeeded(true, isEnd)
            reportFirstWordDurationIfNeeded(result)
            reportFinalResultDurationIfNeeded(result)
            BabelReport.reportRequestSuccess(requestAppKey, isEnd, callFactory, audioFormat)
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e(TAG, "[BabelReport] report error: ${e.message}")
            }
        }
    }
}
