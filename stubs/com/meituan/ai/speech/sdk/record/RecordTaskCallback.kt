// Stands in for the speech SDK's recording task callback (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.record

interface RecordTaskCallback {
    fun onTaskStart()
    fun onTaskEnd()
    fun onReceiveAudioData(data: ShortArray?, length: Int, isEnd: Boolean)
}
