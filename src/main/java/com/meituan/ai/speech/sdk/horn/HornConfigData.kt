/*
 * Gson fills this from Horn JSON, and absent fields keep these defaults.
 */
package com.meituan.ai.speech.sdk.horn

import androidx.annotation.Keep

@Keep
class HornConfigData {
    var asrShortStreamUseQuicAppKeys: List<String> = listOf()

    /** Opus压缩率（范围2-16），默认为 4 */
    var asrOpusCompressionRatio: Int = 4
}
