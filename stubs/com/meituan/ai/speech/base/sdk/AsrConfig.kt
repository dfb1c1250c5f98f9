// Stands in for the speech SDK's recognition settings (base library not in the first commit).
package com.meituan.ai.speech.base.sdk

class AsrConfig {
    enum class AudioFormat(val value: String) { PCM("pcm"), OPUS("opus") }

    var audioFormat: AudioFormat = AudioFormat.PCM
    var rate: Long = 16000
    var opusCompressionRatio: Int = 8
    /** Milliseconds of audio per request. */
    var transmitAudioLength: Float = 200f
    var shouldAutoStopAfterOvertime: Boolean = true
    var requestContext: String? = null
    var resultCount: Int? = null
    var asrSubModelId: Int = 0
    var textNormalization: Int = -1
    var recognitionScene: Int = -1
    var scene: Int = 0
    var bizData: String? = null
    var streamType: Int = 0
    var extendParams: String? = null
    var supportVad16: Boolean = false
    var netChannel: Int = 0
}
