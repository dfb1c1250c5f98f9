// Stands in for the speech SDK's privacy-scene recorder wrapper: records with the host's AudioRecord.
package com.meituan.ai.speech.base.privacy

import android.annotation.SuppressLint
import android.media.AudioRecord

object PrivacySceneUtils {
    private var audioRecord: AudioRecord? = null

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun createMtAudioRecord(privacySceneToken: String?, audioSource: Int, sampleRate: Int, channelConfig: Int,
                            audioFormat: Int, bufferSize: Int) {
        releaseMtAudioRecord()
        audioRecord = AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
    }

    @JvmStatic
    fun checkInitMtAudioRecord(): Boolean = audioRecord?.state == AudioRecord.STATE_INITIALIZED

    @JvmStatic
    fun startMtAudioRecord() {
        audioRecord?.startRecording()
    }

    @JvmStatic
    fun readMtAudioRecord(buffer: ShortArray, offset: Int, size: Int): Int =
        audioRecord?.read(buffer, offset, size) ?: AudioRecord.ERROR_INVALID_OPERATION

    @JvmStatic
    fun stopMtAudioRecord() {
        audioRecord?.stop()
    }

    @JvmStatic
    fun releaseMtAudioRecord() {
        audioRecord?.release()
        audioRecord = null
    }
}
