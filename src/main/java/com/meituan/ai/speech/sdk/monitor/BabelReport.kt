/*
 * Turns streaming speech-request events into Babel metric logs. Each public method builds its own
 * string-keyed map of dimensions, writes a debug line to Android logcat, then passes a metric id,
 * a numeric value and the map to reportBabelLog, which wraps them in a kitefly Log and hands it to
 * Babel. Ratio metrics send 0 or 1 as the value, duration metrics send milliseconds, and the error
 * count sends 1. In the maps, booleans become 1 or 0 and enums are sent as their metricValue. The
 * object keeps no mutable state, so calls need no particular order.
 */
package com.meituan.ai.speech.sdk.monitor

import com.meituan.ai.speech.sdk.model.AttemptOutcome
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RaceAttemptRole
import com.meituan.android.common.babel.Babel
import com.meituan.android.common.kitefly.Log

/**
 * Babel 日志上报工具类
 * 负责将核心指标以标准化格式上报到 Babel 监控平台
 */
object BabelReport {
    private const val TAG = "BabelReport"
    /**
     * Shared by reportRequestSuccess, which sends value 1, and reportRequestFailed, which sends
     * value 0, so both outcomes land under one id and differ only in value.
     */
    private const val REQUEST_SUCCESS_RATIO = "asr.stream.request.success.ratio"
    private const val REQUEST_DURATION = "asr.stream.request.duration"
    private const val EFFECTIVE_REQUEST_DURATION = "asr.stream.request.effective.duration"
    private const val FINAL_RESULT_DURATION = "asr.stream.finalresult.duration"
    private const val FIRST_WORD_DURATION = "asr.stream.firstword.duration"
    private const val QUIC_FALLBACK_RATIO = "asr.stream.quic.fallback.ratio"
    private const val QUIC_RETRY_RESCUE_RATIO = "asr.stream.quic.retry.success.ratio"
    private const val SHORT_STREAM_REQUEST_ERROR = "asr.stream.request.error.count"
    /**
     * Default for every public method's audioFormat parameter, so callers that omit it are
     * reported as this format.
     */
    private const val DEFAULT_AUDIO_FORMAT = "pcm"
    private const val MAX_ERROR_MSG_LENGTH = 200

    /**
     * The monitor id becomes the log tag and count becomes the Double value. Any Exception thrown
     * while building or sending is caught and dropped, so a reporting failure never reaches the
     * caller.
     */
    private fun reportBabelLog(
        monitorId: String,
        count: Long,
        optional: MutableMap<String, Any>
    ) {
        try {
            val profilerLog = Log.Builder("")
                .tag(monitorId)
                .value(count.toDouble())
                .optional(optional)
                .generalChannelStatus(true)
                .build()
            Babel.c(profilerLog)
        } catch (e: Exception) {
        }
    }

    /**
     * 请求成功通知：上报请求成功率（计数）
     * @param appKey 平台appKey
     * @param netChannel 网络链路
     * @param isLastPacket 是否尾包
     */
    @JvmOverloads
    fun reportRequestSuccess(
        appKey: String,
        isLastPacket: Boolean,
        netChannel: String,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // The map is typed String to Any, so every value put here must be non-null; callers'
        // nullable inputs are replaced before insertion.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            // Booleans are sent as 1 or 0 rather than true or false, the same convention used by
            // every map in this object.
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d(TAG, "reportRequestSuccess: " +
                " isLastPacket=$isLastPacket, netChannel=$netChannel, audioFormat=$audioFormat")
        reportBabelLog(REQUEST_SUCCESS_RATIO, 1, optionalMap)
    }

    /**
     * 请求失败通知：上报请求成功率（计数）
     * @param appKey 平台appKey
     * @param isLastPacket 是否尾包
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param netChannel 网络链路
     */
    @JvmOverloads
    fun reportRequestFailed(
        appKey: String,
        isLastPacket: Boolean,
        errorCode: Int,
        errorMsg: String?,
        netChannel: String,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("errorCode", errorCode)
            // A null message becomes an empty string because the map cannot hold null. The message
            // is sent as given, untrimmed, unlike reportShortStreamRequestError.
            put("errorMsg", errorMsg ?: "")
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d(TAG, "reportRequestFailed: " +
                " isLastPacket=$isLastPacket, errorCode=$errorCode, errorMsg=$errorMsg, netChannel=$netChannel, audioFormat=$audioFormat")
        // Same id as the success report, with value 0, so a failure is one more sample under that
        // id rather than a separate metric.
        reportBabelLog(REQUEST_SUCCESS_RATIO, 0, optionalMap)
    }

    /**
     * 上报请求耗时（时间差）
     * @param appKey 平台appKey
     * @param duration 请求耗时（毫秒）
     * @param netStatus 网络状态
     * @param netChannel 网络链路
     * @param isLastPacket 是否尾包
     * @param useQuic 是否 QUIC 请求
     */
    @JvmOverloads
    fun reportRequestDuration(
        appKey: String,
        duration: Long,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        useQuic: Boolean,
        audioFormat: String = DEFAULT_AUDIO_FORMAT,
        raceAttemptRole: RaceAttemptRole = RaceAttemptRole.NONE,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE
    ) {
        // The raceAttemptRole and attemptOutcome defaults mean a caller that omits them reports
        // NONE and NON_EFFECTIVE_FAILURE.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("useQuic", if (useQuic) 1 else 0)
            put("raceAttemptRole", raceAttemptRole.metricValue)
            put("attemptOutcome", attemptOutcome.metricValue)
            // Strictly greater than 1000 ms: a duration of 1000 gives 0 and 1001 gives 1. The same
            // test is repeated in the logcat line, so both agree.
            put("isOverOneSecond", if (duration > 1000) 1 else 0)
        }
        android.util.Log.d(TAG, "reportRequestDuration: duration=$duration" +
                ", netStatus=$netStatus, netChannel=$netChannel, audioFormat=$audioFormat" +
                ", isLastPacket=$isLastPacket, useQuic=$useQuic" +
                ", raceAttemptRole=${raceAttemptRole.metricValue}" +
                ", attemptOutcome=${attemptOutcome.metricValue}" +
                ", isOverOneSecond=${duration > 1000}")
        // The duration itself is the metric value, converted to Double in reportBabelLog, for
        // example 850 ms becomes 850.0.
        reportBabelLog(REQUEST_DURATION, duration, optionalMap)
    }

    /**
     * 上报有效请求耗时（时间差）
     * @param appKey 平台appKey
     * @param duration 有效请求耗时（毫秒）
     * @param netStatus 网络状态
     * @param netChannel 网络链路
     * @param isSuccess 是否成功
     * @param useQuic 是否 QUIC 请求
     * @param raceAttemptRole 竞速请求角色
     */
    @JvmOverloads
    fun reportEffectiveRequestDuration(
        appKey: String,
        duration: Long,
        netStatus: String,
        netChannel: String,
        packetIndex: Int,
        isLastPacket: Boolean,
        isSuccess: Boolean,
        useQuic: Boolean,
        isQuicFallbackRetry: Boolean,
        isSharkHedge: Boolean,
        raceAttemptRole: RaceAttemptRole,
        errorCode: Int? = null,
        errorMsg: String? = null,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // Trims the message and maps null to an empty string; for example "  timeout \n" becomes
        // "timeout". Here it feeds only the logcat line, not the map.
        val safeErrorMsg = errorMsg?.trim().orEmpty()
        // packetIndex, isQuicFallbackRetry, isSharkHedge and errorMsg are not put into this map.
        // They appear only in the debug line below, so they are not Babel dimensions of this
        // metric.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("isSuccess", if (isSuccess) 1 else 0)
            put("useQuic", if (useQuic) 1 else 0)
            put("raceAttemptRole", raceAttemptRole.metricValue)
            put("isOverOneSecond", if (duration > 1000) 1 else 0)
            // A missing error code is sent as 0, so a call without a code and one with an explicit
            // 0 produce the same dimension.
            put("errorCode", errorCode ?: 0)
        }
        android.util.Log.d(TAG,
                "reportEffectiveRequestDuration: duration=$duration" +
                ", netStatus=$netStatus, netChannel=$netChannel, audioFormat=$audioFormat" +
                ", packetIndex=$packetIndex, isLastPacket=$isLastPacket, isSuccess=$isSuccess" +
                ", useQuic=$useQuic, isQuicFallbackRetry=$isQuicFallbackRetry" +
                ", isSharkHedge=$isSharkHedge, raceAttemptRole=${raceAttemptRole.metricValue}" +
                ", isOverOneSecond=${duration > 1000}" +
                ", errorCode=${errorCode ?: 0}" +
                ", errorMsg=$safeErrorMsg")
        // Sent under its own id, separate from REQUEST_DURATION, so the two duration series are
        // not mixed.
        reportBabelLog(EFFECTIVE_REQUEST_DURATION, duration, optionalMap)
    }

    /**
     * 上报终态结果耗时（时间差）
     * @param appKey 平台appKey
     * @param duration 终态结果耗时（毫秒）
     * @param netChannel 网络链路
     */
    @JvmOverloads
    fun reportFinalResultDuration(
        appKey: String,
        duration: Long,
        netChannel: String,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // Only appKey, netChannel and audioFormat are attached; there is no netStatus or packet
        // flag for this metric.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d(TAG, "reportFinalResultDuration:  duration=$duration" +
                ", netChannel=$netChannel, audioFormat=$audioFormat")
        // The duration in milliseconds is the value, exactly as given by the caller.
        reportBabelLog(FINAL_RESULT_DURATION, duration, optionalMap)
    }

    /**
     * 上报首字耗时（时间差）
     * @param appKey 平台appKey
     * @param duration 首字耗时（毫秒）
     * @param netChannel 网络链路
     */
    @JvmOverloads
    fun reportFirstWordDuration(
        appKey: String,
        duration: Long,
        netChannel: String,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // Same three dimensions as reportFinalResultDuration, but reported under the first-word
        // id.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d(TAG, "reportFirstWordDuration:  duration=$duration" +
                ", netChannel=$netChannel, audioFormat=$audioFormat")
        // The duration in milliseconds is the value; no over-one-second flag is computed here.
        reportBabelLog(FIRST_WORD_DURATION, duration, optionalMap)
    }

    /**
     * 上报 QUIC 降级比例（计数）
     * @param appKey 平台appKey
     * @param netStatus 网络状态
     * @param netChannel 网络链路
     * @param isLastPacket 是否尾包
     * @param isFallback 是否降级
     */
    @JvmOverloads
    fun reportQuicFallbackRatio(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        isFallback: Boolean,
        fallbackTriggerReason: QuicFallbackTriggerReason,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // isFallback is not put in the map; it is carried only by the value sent below.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("fallbackTriggerReason", fallbackTriggerReason.metricValue)
        }
        android.util.Log.d(TAG,
                "reportQuicFallbackRatio: netStatus=$netStatus, netChannel=$netChannel, audioFormat=$audioFormat" +
                ", isLastPacket=$isLastPacket, isFallback=$isFallback" +
                ", fallbackTriggerReason=${fallbackTriggerReason.metricValue}")
        // Every call reports a sample: 1 when a fallback happened, 0 otherwise. Calls must
        // therefore be made for non-fallback requests too, or the 0 side of the ratio is missing.
        reportBabelLog(QUIC_FALLBACK_RATIO, if (isFallback) 1L else 0L, optionalMap)
    }

    /**
     * 上报 QUIC 降级后重试成功率（计数）
     */
    @JvmOverloads
    fun reportQuicRetryRescueRatio(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        isRescued: Boolean,
        fallbackTriggerReason: QuicFallbackTriggerReason,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // Uses the same dimension set as reportQuicFallbackRatio, so the two metrics can be split
        // by the same keys.
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("fallbackTriggerReason", fallbackTriggerReason.metricValue)
        }
        android.util.Log.d(TAG,
                "reportQuicRetryRescueRatio: netStatus=$netStatus, netChannel=$netChannel, audioFormat=$audioFormat" +
                ", isLastPacket=$isLastPacket, isRescued=$isRescued" +
                ", fallbackTriggerReason=${fallbackTriggerReason.metricValue}")
        // 1 when the retry after fallback was rescued, 0 when it was not. As with the fallback
        // ratio, both outcomes must be reported for the value to form a ratio.
        reportBabelLog(QUIC_RETRY_RESCUE_RATIO, if (isRescued) 1L else 0L, optionalMap)
    }

    /**
     * 短音频链路请求错误上报（计数）
     * @param appKey 平台appKey
     * @param netStatus 网络状态
     * @param netChannel 网络链路
     * @param isLastPacket 是否尾包
     * @param errorCode 错误码
     * @param errorMsg 错误描述
     * @param useQuic 是否 QUIC 请求
     * @param isQuicFallbackRetry 是否 QUIC 降级重试
     */
    @JvmOverloads
    fun reportShortStreamRequestError(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        errorCode: Int,
        errorMsg: String?,
        useQuic: Boolean,
        isQuicFallbackRetry: Boolean,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // The trimmed, non-null message goes into both the map and the logcat line, unlike
        // reportRequestFailed, which sends the raw message.
        val safeErrorMsg = errorMsg?.trim().orEmpty()
        val optionalMap = hashMapOf<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("errorCode", errorCode)
            put("errorMsg", safeErrorMsg)
            put("useQuic", if (useQuic) 1 else 0)
            // Unlike reportEffectiveRequestDuration, this method puts the fallback-retry flag into
            // the map as a dimension, as 1 or 0.
            put("isQuicFallbackRetry", if (isQuicFallbackRetry) 1 else 0)
        }
        android.util.Log.d(TAG,
                "reportShortStreamRequestError: netStatus=$netStatus, netChannel=$netChannel, audioFormat=$audioFormat" +
                ", isLastPacket=$isLastPacket, errorCode=$errorCode, errorMsg=$safeErrorMsg" +
                ", useQuic=$useQuic, isQuicFallbackRetry=$isQuicFallbackRetry")
        // Always value 1: each call counts one error, with the details carried only in the
        // dimensions.
        reportBabelLog(SHORT_STREAM_REQUEST_ERROR, 1L, optionalMap)
    }
}
