/*
 * Turns an ASR config into a mono Opus encoder whose bitrate is the raw 16-bit PCM bitrate divided
 * by the configured compression ratio, with 20 ms frames.
 */
package com.meituan.ai.speech.opus.processor

import androidx.annotation.Keep

import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoder
import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoderFactory
import com.meituan.ai.speech.base.sdk.AsrConfig

/**
 * Opus 音频处理器工厂。
 */
@Keep
internal class OpusAudioEncoderFactory : IFrameAudioEncoderFactory {

  override val audioFormat: String = "opus"

  override fun create(asrConfig: AsrConfig): IFrameAudioEncoder {
    // Rates Opus cannot use are rejected only later, when OpusFrameEncoder.start validates the
    // config.
    val sampleRate: Int = asrConfig.rate.toInt()
    // Integer math: at 16000 Hz with ratio 8, bitrate is 16000*16*1/8 = 32000 bps and frameSize is
    // 16000*20/1000 = 320.
    return OpusAudioEncoder(
        sampleRate = sampleRate,
        channelCount = OpusFrameEncoder.DEFAULT_CHANNEL_COUNT,
        bitrate =
            sampleRate *
                PCM_BITS_PER_SAMPLE *
                OpusFrameEncoder.DEFAULT_CHANNEL_COUNT /
                asrConfig.opusCompressionRatio,
        frameSize = sampleRate * FRAME_DURATION_MS / 1000,
    )
  }

  private companion object {
    @Deprecated("")
    const val FRAME_DURATION_MS: Int = 20

    @Deprecated("")
    const val PCM_BITS_PER_SAMPLE = 16
  }
}
