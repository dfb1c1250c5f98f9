// Stands in for the speech SDK's recognition callback (base library not in the first commit).
package com.meituan.ai.speech.base.sdk

import com.meituan.ai.speech.base.net.data.RecogResult

interface RecogCallback {
    fun start(audioID: String)
    fun tempResult(audioID: String, partialResult: RecogResult)
    fun success(audioID: String, finalResult: RecogResult)
    fun failed(audioID: String, errcode: Int, reason: String)
    fun onVoiceDBSize(dbSize: Double)
    fun onOvertimeClose(audioId: String)
}
