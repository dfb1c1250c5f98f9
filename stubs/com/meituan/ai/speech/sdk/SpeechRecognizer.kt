// Stand-in for the speech SDK's recognizer that talks to the ASR server (not rebuilt): it takes the
// audio, reports its loudness, and ends with the text whoever answers for the server hears in it (none: no text).
package com.meituan.ai.speech.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.camera.core.processing.ProcessingDispatchTask
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.base.sdk.RecogCallback
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.log10
import kotlin.math.sqrt

class SpeechRecognizer private constructor(val catAppId: Int, val uuid: String?, val catReport: Boolean) :
    ISpeechRecognizer {

    class Builder {
        private var catAppId = 0
        private var uuid: String? = null
        private var catReport = false

        fun setCatAppId(appId: Int) = apply { catAppId = appId }
        fun setUUID(uuid: String?) = apply { this.uuid = uuid }
        fun setLog(level: SPLogLevel) = apply { SPLog.logConfig(level) }
        fun setCatReport(report: Boolean) = apply { catReport = report }
        fun build(context: Context): SpeechRecognizer = SpeechRecognizer(catAppId, uuid, catReport)
    }

    companion object {
        @JvmStatic
        lateinit var instance: SpeechRecognizer

        /** Set by whoever answers for the ASR server (a test): the text heard in a session's audio. */
        @JvmStatic
        @Volatile
        var server: ((ByteArray) -> String)? = null

        /** Ends a session: its callback gets the final result, with the text the server heard. */
        @JvmStatic
        fun dispatchResult(recognizer: SpeechRecognizer, callback: RecogCallback, sessionId: String?) {
            val id = sessionId ?: ""
            val heard = server?.invoke(recognizer.audio.toByteArray()) ?: ""
            callback.success(id, RecogResult().apply { session_id = id; text = heard })
        }
    }

    private val authKeys = mutableMapOf<String, String>()
    private var registeredAppKey: String? = null
    private var sessionId: String? = null
    private var callback: RecogCallback? = null
    private val audio = ByteArrayOutputStream()

    fun appendAuthParams(appKey: String, secretKey: String) {
        authKeys[appKey] = secretKey
    }

    fun register(context: Context, uuid: String, appKey: String) {
        registeredAppKey = appKey
    }

    override fun start(context: Context, appKey: String, sessionId: String, asrConfig: AsrConfig, callback: RecogCallback) {
        this.sessionId = sessionId
        this.callback = callback
        audio.reset()
        callback.start(sessionId)
    }

    override fun recognize(context: Context, audioData: ByteArray) {
        val cb = callback ?: return
        audio.write(audioData)
        cb.onVoiceDBSize(decibel(audioData))
    }

    override fun end(context: Context) {
        val cb = callback ?: return
        val id = sessionId ?: ""
        callback = null
        // the SDK hands the final result to the main thread as its own dispatch task (kind 5)
        Handler(Looper.getMainLooper()).post(ProcessingDispatchTask(this, cb, id, 5))
    }

    /** Loudness of 16-bit little-endian PCM, in dB over the unit sample. */
    private fun decibel(pcm: ByteArray): Double {
        val samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        if (!samples.hasRemaining()) return 0.0
        var sum = 0.0
        val n = samples.remaining()
        while (samples.hasRemaining()) {
            val s = samples.get().toDouble()
            sum += s * s
        }
        val rms = sqrt(sum / n)
        return if (rms < 1.0) 0.0 else 20 * log10(rms)
    }
}
