/*
 * Runs one microphone capture session on a worker thread. It opens a recorder through the
 * privacy-scene helpers and starts the recognizer, then reads 320-sample frames and passes each
 * one to the recognizer and the task callback until the recording flag is cleared. The flag is
 * cleared by setRecording(false), by a recognizer failure, by an overtime close with auto-stop
 * enabled, or by any capture error. It then ends recognition if recognition had started, stops and
 * releases the recorder, and calls onTaskEnd. Local errors are reported to both the event report
 * and the caller with code 9302.
 */
package com.meituan.ai.speech.sdk.record

import android.content.Context
import android.media.AudioRecord
import androidx.annotation.Keep
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.privacy.PrivacySceneUtils
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.ai.speech.sdk.utils.AsrLingxiReport
import java.util.concurrent.atomic.AtomicBoolean

@Keep
class SpeechRecordTask(private val context: Context,
                       private val speechRecognizer: ISpeechRecognizer,
                       private val appKey: String,
                       private val sessionId: String,
                       private val asrConfig: AsrConfig,
                       private val recordConfig: RecordConfig,
                       private val recogCallback: RecogCallback,
                       private val taskCallback: RecordTaskCallback
) : Runnable {
    companion object {

        /**
         * Samples per read; for example, at 16000 Hz mono one frame is 20 ms.
         */
        private const val FRAME_SIZE = 320
        const val TAG = "SpeechRecordTask"

    }

    /**
     * Written by setRecording and by recognizer callbacks while run polls it, so it is atomic to
     * make those writes visible to the loop.
     */
    private val recordingFlag = AtomicBoolean(false)

    /**
     * The message is the description, two dashes, then the exception message, or the text null
     * when err is null.
     */
    private fun handleError(defStr: String, err: Exception?) {
        AsrLingxiReport.failEventReport(appKey, sessionId, 9302, "$defStr--${err?.message}", asrConfig.audioFormat.value)
        recogCallback.failed(sessionId, 9302, "$defStr--${err?.message}")
    }

    override fun run() {
        // setRecording(true) has to be called before run; otherwise the task ends without touching
        // the recorder.
        if (!isRecording()) {
            taskCallback.onTaskEnd()
            return
        }

        taskCallback.onTaskStart()

        try {
            // The recorder gets five times the minimum buffer; for example, a minimum of 1280
            // bytes gives 6400.
            val recBufSize = AudioRecord.getMinBufferSize(recordConfig.frequency, recordConfig.audioChannel, recordConfig.audioEncode)
            ASRLog.reportLogan("$TAG: recBufSize:$recBufSize")
            val createRecordTimeStamp = System.currentTimeMillis()
            PrivacySceneUtils.createMtAudioRecord(recordConfig.privacySceneToken, recordConfig.audioSource, recordConfig.frequency, recordConfig.audioChannel, recordConfig.audioEncode, recBufSize * 5)
            ASRLog.reportLogan("$TAG: createRecordTime:${System.currentTimeMillis() - createRecordTimeStamp}")
        } catch (err: Exception) {
            recordingFlag.set(false)
            handleError("初始化录音error", err)
            taskCallback.onTaskEnd()
            return
        }

        // Set only by the recognizer's start callback and cleared by its failure callback, so
        // end() runs only for a recognition that began and has not failed.
        var isRecogStart = false
        if (!PrivacySceneUtils.checkInitMtAudioRecord()) {
            recordingFlag.set(false)
            handleError("AudioRecord没有初始化", null)
            taskCallback.onTaskEnd()
            return
        }

        // This second check lets a stop request that arrives during recorder creation skip the
        // recognizer start and go straight to cleanup.
        if (isRecording()) {
            try {
                ASRLog.reportLogan("$TAG: startMtAudioRecord start")
                PrivacySceneUtils.startMtAudioRecord()
                ASRLog.reportLogan("$TAG: startMtAudioRecord end")
                speechRecognizer.start(context, appKey, sessionId, asrConfig, object : RecogCallback {
                    override fun start(audioID: String) {
                        isRecogStart = true
                        recogCallback.start(audioID)
                    }

                    override fun tempResult(audioID: String, partialResult: RecogResult) {
                        recogCallback.tempResult(audioID, partialResult)
                    }

                    override fun success(audioID: String, finalResult: RecogResult) {
                        recogCallback.success(audioID, finalResult)
                    }

                    override fun failed(audioID: String, errcode: Int, reason: String) {
                        recordingFlag.set(false)
                        isRecogStart = false
                        AsrLingxiReport.failEventReport(appKey, sessionId, errcode, reason, asrConfig.audioFormat.value)
                        recogCallback.failed(audioID, errcode, reason)
                    }

                    override fun onVoiceDBSize(dbSize: Double) {
                        recogCallback.onVoiceDBSize(dbSize)
                    }

                    // Capture stops only when auto-stop is configured; otherwise the event is just
                    // forwarded and recording continues.
                    override fun onOvertimeClose(audioId: String) {
                        if (asrConfig.shouldAutoStopAfterOvertime) {
                            AsrLingxiReport.autoStopAfterOvertimeEventReport(appKey, sessionId, asrConfig.audioFormat.value)
                            recordingFlag.set(false)
                        }
                        recogCallback.onOvertimeClose(audioId)
                    }

                })
            } catch (err: Exception) {
                recordingFlag.set(false)
                handleError("开启录音error", err)
            }
        }

        // Set once any frame has been forwarded, so the final onReceiveAudioData(null, 0, true)
        // marker goes out only after real audio.
        var hasSendFinalData = false
        val pcmBuffers = ShortArray(FRAME_SIZE)
        // pcmBuffers is reused on every read, so a task callback that keeps the frame must copy
        // its first length samples.
        while (isRecording()) {
            try {
                val length = PrivacySceneUtils.readMtAudioRecord(pcmBuffers, 0, FRAME_SIZE)
                // -3 is AudioRecord.ERROR_INVALID_OPERATION
                if (-3 != length) {
                    hasSendFinalData = true
                    val byteArray = pcmBuffers.copyOf(length).toByteArray()
                    speechRecognizer.recognize(context, byteArray)
                    taskCallback.onReceiveAudioData(pcmBuffers, length, false)
                }
            } catch (err: Exception) {
                recordingFlag.set(false)
                handleError("录音error", err)
            }
        }

        recordingFlag.set(false)
        // Errors from end() are only logged, so recorder cleanup and onTaskEnd still run.
        if (isRecogStart) {
            try {
                speechRecognizer.end(context)
                if (hasSendFinalData) {
                    taskCallback.onReceiveAudioData(null, 0, true)
                }
            } catch (err: Exception) {
                ASRLog.reportLogan("$TAG: end recognition error: ${err.message}")
            }
        }

        // Cleanup runs only if the recorder initialized. A failure here reaches
        // recogCallback.failed even after a successful result.
        try {
            if (PrivacySceneUtils.checkInitMtAudioRecord()) {
                val stopRecordTimeStamp = System.currentTimeMillis()
                PrivacySceneUtils.stopMtAudioRecord()
                val releaseRecorderTimeStamp = System.currentTimeMillis()
                ASRLog.reportLogan("$TAG: stopMtAudioRecord duration:${releaseRecorderTimeStamp - stopRecordTimeStamp}")
                PrivacySceneUtils.releaseMtAudioRecord()
                ASRLog.reportLogan("$TAG: releaseMtAudioRecord duration:${System.currentTimeMillis() - releaseRecorderTimeStamp}")
            }
        } catch (err: Exception) {
            handleError("停止录音error", err)
        }

        taskCallback.onTaskEnd()
    }

    fun isRecording(): Boolean {
        return recordingFlag.get()
    }

    /**
     * Passing false requests a stop, which takes effect once the current read returns.
     */
    fun setRecording(isRecording: Boolean) {
        recordingFlag.set(isRecording)
    }
}
