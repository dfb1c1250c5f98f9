// Stands in for the speech SDK's frame audio encoder interface (base library not in the first commit).
package com.meituan.ai.speech.base.processor.codec

interface IFrameAudioEncoder {
    val sampleRate: Int
    val channelCount: Int
    val frameSize: Int
    val frameDurationMs: Float
    val audioFormat: String
    fun onStart()
    fun onDestroy()
    fun encodeFrame(frame: ShortArray): ByteArray
}
