/*
 * Holds Horn-driven SDK settings. init registers a callback for the AiSpeechSdkConfig key, and
 * each push replaces the cached QUIC app-key set and the Opus ratio through handleHornConfigData.
 * Callers read them through volatile fields. Until the first push, QUIC is off for every key and
 * the ratio is 4.
 */
package com.meituan.ai.speech.sdk.horn

import android.content.Context
import androidx.annotation.Keep
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.android.common.horn.Horn
import com.meituan.android.common.horn.HornConfiguration

@Keep
object HornMonitor {

    private const val BASE_HORN_CONFIG = "AiSpeechSdkConfig"
    private const val ALL_APP_KEYS = "*"

    /** 缓存 Horn 配置的 AppKey 集合 */
    @Volatile
    private var shortStreamQuicAppKeys: Set<String> = emptySet()

    /** Opus 编码压缩率，默认为 4 */
    @Volatile
    var opusCompressionRatio: Int = 4
        private set

    fun handleHornConfigData(configData: HornConfigData?) {
        // Keys are trimmed and blanks are dropped, so [" a ", "", "a"] becomes {"a"}.
        val appKeys = (configData?.asrShortStreamUseQuicAppKeys ?: emptyList())
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()

        // The set is replaced whole rather than mutated, so a reader sees either the old set or
        // the new one.
        shortStreamQuicAppKeys = appKeys
        opusCompressionRatio = sanitizeOpusCompressionRatio(configData?.asrOpusCompressionRatio)
        ASRLog.reportLogan(
            "HornConfig:shortStreamQuicAppKeySize={0}, enableAll={1}, opusCompressionRatio={2}",
            appKeys.size,
            appKeys.contains(ALL_APP_KEYS),
            opusCompressionRatio
        )
    }

    fun init(context: Context) {
        Horn.init(context, HornConfiguration())
        Horn.register(BASE_HORN_CONFIG, HornConfigCallback())
    }

    fun isShortStreamQuicEnabled(appKey: String?): Boolean {
        val normalizedAppKey = appKey?.trim().orEmpty()
        if (normalizedAppKey.isEmpty()) {
            return false
        }
        // A "*" entry enables QUIC for every non-blank key; otherwise the trimmed key must match
        // exactly.
        return shortStreamQuicAppKeys.contains(ALL_APP_KEYS) ||
            shortStreamQuicAppKeys.contains(normalizedAppKey)
    }

    /**
     * 将 Opus 压缩率校验为合法范围（2~16），非法值回退到默认值 4
     */
    private fun sanitizeOpusCompressionRatio(value: Int?): Int {
        // For example, 1, 17 or a missing value gives 4, while 16 is kept.
        if (value == null || value !in 2..16) {
            return 4
        }
        return value
    }
}
