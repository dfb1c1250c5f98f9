/*
 * Carries raw audio bytes with their format, channel count and sample rate, defaulting to mono
 * 16000 Hz PCM.
 */
package com.meituan.ai.speech.sdk.record

import androidx.annotation.Keep

@Keep
class AudioDataConfig {

    lateinit var audioData: ByteArray
    var audioFormat: String = "pcm"
    var audioChannel: Int = 1
    var audioSampleRate: Int = 16000

    fun isInit(): Boolean {
        return this::audioData.isInitialized
    }
}
