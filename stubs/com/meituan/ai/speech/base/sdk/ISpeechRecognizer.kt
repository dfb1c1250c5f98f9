// Stands in for the speech SDK's recognizer interface (base library not in the first commit).
package com.meituan.ai.speech.base.sdk

import android.content.Context

interface ISpeechRecognizer {
    fun start(context: Context, appKey: String, sessionId: String, asrConfig: AsrConfig, callback: RecogCallback)
    fun recognize(context: Context, audioData: ByteArray)
    fun end(context: Context)
}
