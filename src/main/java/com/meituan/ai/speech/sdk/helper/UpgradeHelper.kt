/*
 * Decides whether a config uses the explicit scene and text-normalization fields, where -1 marks a
 * field as unset.
 */
package com.meituan.ai.speech.sdk.helper

import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.utils.ASRLog

object UpgradeHelper {
    private const val TAG = "UpgradeHelper"
    /**
     * Returns false for a null config. Otherwise it returns true when either field differs from
     * -1; for example, scene -1 with normalization 0 gives true.
     */
    fun forceUpgrade(asrConfig: AsrConfig?): Boolean {
        if (null == asrConfig) {
            ASRLog.reportLogan("UpgradeHelper, asrConfig is null")
            return false
        } else {
            ASRLog.reportLogan(
                "UpgradeHelper,{0},{1}",
                asrConfig.recognitionScene,
                asrConfig.textNormalization
            )
            return asrConfig.recognitionScene != -1 ||
                    asrConfig.textNormalization != -1
        }
    }
}
