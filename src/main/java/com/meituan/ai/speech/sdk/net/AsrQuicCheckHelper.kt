/*
 * Decides whether a short-stream recognition request should be sent over QUIC and returns the
 * decision with a reason. shouldUseQuic wraps checkUseQuic, which runs a fixed chain of checks and
 * returns at the first one that fails, so the reason names the earliest blocker. The chain checks
 * the appKey, the netChannel value, any session or process disable recorded by
 * AsrQuicFallbackManager, network factory initialisation, the switch, the device, the QUIC library
 * state, the command blacklist and the body size. Any Throwable thrown during the checks becomes
 * CHECK_ERROR.
 */
package com.meituan.ai.speech.sdk.net

import android.content.Context
import android.os.Build

import com.dianping.nvnetwork.NVGlobal
import com.dianping.nvnetwork.NVGlobalConfig
import com.dianping.nvnetwork.util.UtilTool
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.horn.HornMonitor
import com.meituan.ai.speech.sdk.model.QuicDisableReason
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.android.singleton.RetrofitCallFactorySingleton
import com.sankuai.common.utils.ProcessUtils
import com.sankuai.meituan.kernel.net.INetFactory
import com.sankuai.meituan.mquic.MQuicManager

import kotlin.math.max

object AsrQuicCheckHelper {

    /**
     * This is a floor; isDeviceSupported takes the larger of this value and the config value, so
     * config can only raise it.
     */
    private const val MIN_QUIC_ANDROID_VERSION = 28
    /**
     * This is the only command matched against the blacklist sets.
     */
    private const val RELEASE_SHORT_STREAM_CMD = "speech.service.example/asr/v1/short_stream_recognize"

    /**
     * Each logValue is the string form of a reason; only QUIC_AVAILABLE goes with useQuic true.
     */
    enum class QuicCheckReason(val logValue: String) {
        CHECK_ERROR("quic_check_error"),
        APPKEY_NOT_IN_ALLOWLIST("appkey_not_in_quic_allowlist"),
        NOT_SHARK_CHANNEL("not_shark_channel"),
        SESSION_QUIC_DISABLED("session_quic_disabled"),
        PROCESS_QUIC_DISABLED_PROTOCOL("process_quic_disabled_protocol"),
        PROCESS_QUIC_DISABLED_NETWORK("process_quic_disabled_network"),
        NETWORK_NOT_INITIALIZED("network_not_initialized"),
        QUIC_SWITCH_DISABLED("quic_switch_disabled"),
        DEVICE_NOT_SUPPORTED("device_not_supported"),
        MQUIC_NOT_LOADED("mquic_not_loaded"),
        MQUIC_VERSION_INVALID("mquic_version_invalid"),
        URL_IN_QUIC_BLACKLIST("url_in_quic_blacklist"),
        BODY_TOO_LARGE("body_too_large"),
        QUIC_AVAILABLE("quic_available")
    }

    data class QuicCheckResult(
        val useQuic: Boolean,
        val reason: QuicCheckReason
    )

    fun shouldUseQuic(
        context: Context,
        asrConfig: AsrConfig?,
        appKey: String?,
        sessionId: String,
        requestBodySize: Int
    ): QuicCheckResult {
        /**
         * Catching Throwable rather than Exception also turns Errors into a false result, after
         * logging the class name and message.
         */
        return try {
            checkUseQuic(context, asrConfig, appKey, sessionId, requestBodySize)
        } catch (t: Throwable) {
            ASRLog.reportLogan(
                "ASR_QUIC_CHECK:error class={0}, msg={1}",
                t.javaClass.simpleName,
                t.message ?: ""
            )
            QuicCheckResult(false, QuicCheckReason.CHECK_ERROR)
        }
    }

    private fun checkUseQuic(
        context: Context,
        asrConfig: AsrConfig?,
        appKey: String?,
        sessionId: String,
        requestBodySize: Int
    ): QuicCheckResult {
        if (!HornMonitor.isShortStreamQuicEnabled(appKey)) {
            return QuicCheckResult(false, QuicCheckReason.APPKEY_NOT_IN_ALLOWLIST)
        }

        if (!isSharkChannel(asrConfig)) {
            return QuicCheckResult(false, QuicCheckReason.NOT_SHARK_CHANNEL)
        }

        // A non-null reason from the fallback manager stops QUIC for this request and is mapped to
        // the matching check reason.
        val sessionDisableReason = AsrQuicFallbackManager.getDisableReason(sessionId)
        if (sessionDisableReason != null) {
            return QuicCheckResult(false, sessionDisableReason.toQuicCheckReason())
        }

        val netCallFactory: INetFactory? = RetrofitCallFactorySingleton.d()
        // Both a missing factory and an uninitialised one give NETWORK_NOT_INITIALIZED.
        if (netCallFactory == null || !netCallFactory.isInitialized) {
            return QuicCheckResult(false, QuicCheckReason.NETWORK_NOT_INITIALIZED)
        }

        // If NVGlobal.context() returns null, the application context of the caller's context is
        // used instead.
        val nvContext: Context = NVGlobal.context() ?: context.applicationContext
        val config = NVGlobalConfig.f()

        if (!isQuicSwitchEnabled(config, nvContext)) {
            return QuicCheckResult(false, QuicCheckReason.QUIC_SWITCH_DISABLED)
        }

        if (!isDeviceSupported(config)) {
            return QuicCheckResult(false, QuicCheckReason.DEVICE_NOT_SUPPORTED)
        }

        if (!MQuicManager.isQuicLoadedOk()) {
            return QuicCheckResult(false, QuicCheckReason.MQUIC_NOT_LOADED)
        }

        if (!MQuicManager.isQuicVersionOk()) {
            return QuicCheckResult(false, QuicCheckReason.MQUIC_VERSION_INVALID)
        }

        if (isShortStreamInQuicBlackList(config)) {
            return QuicCheckResult(false, QuicCheckReason.URL_IN_QUIC_BLACKLIST)
        }

        // The comparison is strict, so a body exactly equal to config.n0 still passes.
        if (requestBodySize > config.n0) {
            return QuicCheckResult(false, QuicCheckReason.BODY_TOO_LARGE)
        }

        return QuicCheckResult(true, QuicCheckReason.QUIC_AVAILABLE)
    }

    private fun isDeviceSupported(config: NVGlobalConfig): Boolean {
        // Example: a config value of 24 gives a minimum of 28, and a value of 30 gives 30.
        val minVersion = max(config.p1, MIN_QUIC_ANDROID_VERSION)
        // Both conditions must hold, so a 32-bit device is rejected at any API level.
        return UtilTool.is64Bit() && Build.VERSION.SDK_INT >= minVersion
    }

    private fun isQuicSwitchEnabled(config: NVGlobalConfig, context: Context): Boolean {
        @Suppress("DEPRECATION")
        return if (ProcessUtils.isMainProcess(context)) {
            config.h()
        } else {
            config.m2
        }
    }

    private fun isSharkChannel(asrConfig: AsrConfig?): Boolean {
        val netChannel = asrConfig?.netChannel
        // A null asrConfig or netChannel gives false; only the values 1, 2 and 3 pass.
        return netChannel == 1 || netChannel == 2 || netChannel == 3
    }

    // Exact entries in config.s, prefixes in config.t
    private fun isShortStreamInQuicBlackList(config: NVGlobalConfig): Boolean {
        val cmdList = arrayOf(RELEASE_SHORT_STREAM_CMD)
        val blackCmdSet = config.s
        val blackCmdPrefixSet = config.t
        for (cmd in cmdList) {
            // The exact set is checked before the prefixes, and a null set is skipped and counts
            // as no match.
            if (blackCmdSet != null && blackCmdSet.contains(cmd)) {
                return true
            }
            if (blackCmdPrefixSet != null) {
                for (blackCmd in blackCmdPrefixSet) {
                    // Example: a prefix entry of "speech.service.example/asr/" matches the
                    // command.
                    if (cmd.startsWith(blackCmd)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun QuicDisableReason.toQuicCheckReason(): QuicCheckReason {
        // The when has no else branch, so adding a QuicDisableReason value breaks compilation
        // until it is mapped here.
        return when (this) {
            QuicDisableReason.SESSION_QUIC_DISABLED -> QuicCheckReason.SESSION_QUIC_DISABLED
            QuicDisableReason.PROCESS_QUIC_DISABLED_PROTOCOL -> QuicCheckReason.PROCESS_QUIC_DISABLED_PROTOCOL
            QuicDisableReason.PROCESS_QUIC_DISABLED_NETWORK -> QuicCheckReason.PROCESS_QUIC_DISABLED_NETWORK
        }
    }
}
