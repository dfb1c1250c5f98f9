// Stands in for the speech SDK's legacy-parameter converter (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.helper

import com.meituan.ai.speech.base.sdk.AsrConfig

object ConvertParamHelper {
    /** Legacy configs carry no normalization flags: -1 (unset) maps to 0, the server's default. */
    fun convertTextNormalization(asrConfig: AsrConfig): Int = maxOf(asrConfig.textNormalization, 0)

    /** The legacy scene number is sent unchanged. */
    fun convertNewScene(scene: Int): Int = scene
}
