// Stands in for the speech SDK's push-to-talk entry point (SDK class not in the first commit): records
// with the host's microphone through SpeechRecordTask and feeds the recognizer.
package com.meituan.ai.speech.sdk.helper

import android.content.Context
import com.meituan.ai.speech.base.environment.IAsrEnvironment
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.record.RecordConfig
import com.meituan.ai.speech.sdk.record.RecordTaskCallback
import com.meituan.ai.speech.sdk.record.SpeechRecordTask
import com.meituan.ai.speech.sdk.utils.ASRLog
import java.util.UUID

class AudioRecordHelper private constructor() {

    companion object {
        private val INSTANCE by lazy { AudioRecordHelper() }

        @JvmStatic
        fun getInstance(): AudioRecordHelper = INSTANCE
    }

    private var environment: IAsrEnvironment? = null
    private var recognizer: ISpeechRecognizer? = null
    @Volatile
    private var task: SpeechRecordTask? = null

    fun init(context: Context, environment: IAsrEnvironment) {
        this.environment = environment
        recognizer = BuildRecognizerHelper().buildSpeechRecognizer(context.applicationContext ?: context, environment)
    }

    fun startListening(context: Context, appKey: String, asrConfig: AsrConfig, recordConfig: RecordConfig,
                       callback: RecogCallback) {
        val env = environment
        val speechRecognizer = recognizer ?: env?.let {
            BuildRecognizerHelper().buildSpeechRecognizer(context, it).also { r -> recognizer = r }
        }
        val sessionId = UUID.randomUUID().toString()
        if (speechRecognizer == null) {
            callback.failed(sessionId, 9301, "AudioRecordHelper is not initialized")
            return
        }
        stopListening()
        val newTask = SpeechRecordTask(context, speechRecognizer, appKey, sessionId, asrConfig, recordConfig, callback,
            object : RecordTaskCallback {
                override fun onTaskStart() {
                    ASRLog.reportLogan("AudioRecordHelper: record task start {0}", sessionId)
                }

                override fun onTaskEnd() {
                    ASRLog.reportLogan("AudioRecordHelper: record task end {0}", sessionId)
                }

                override fun onReceiveAudioData(data: ShortArray?, length: Int, isEnd: Boolean) {}
            })
        newTask.setRecording(true)
        task = newTask
        Thread(newTask, "asr-record").start()
    }

    fun stopListening() {
        task?.setRecording(false)
        task = null
    }
}
