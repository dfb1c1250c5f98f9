// Stands in for the speech SDK's encoder factory interface (base library not in the first commit).
package com.meituan.ai.speech.base.processor.codec

import com.meituan.ai.speech.base.sdk.AsrConfig

interface IFrameAudioEncoderFactory {
    val audioFormat: String
    fun create(asrConfig: AsrConfig): IFrameAudioEncoder
}
