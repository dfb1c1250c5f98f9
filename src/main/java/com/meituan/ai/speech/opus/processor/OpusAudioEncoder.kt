package com.meituan.ai.speech.opus.processor

import androidx.annotation.Keep

import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoder

/**
 * Opus 音频压缩处理器。
 *
 * @param sampleRate PCM 采样率，必须属于 Opus 支持的 8/12/16/24/48kHz。
 * @param channelCount 输入 PCM 声道数，当前 Opus 压缩路径暂只支持单声道，即 mono。
 * @param bitrate Opus 编码目标码率，单位 bps。
 * @param frameSize 每帧 PCM sample 数量；20ms 在 16kHz 采样率下为 320 个 sample。
 * @param maxPacketSize native 编码输出缓冲最大长度。
 */
@Keep
class OpusAudioEncoder(
    override val sampleRate: Int = OpusFrameEncoder.DEFAULT_SAMPLE_RATE,
    override val channelCount: Int = OpusFrameEncoder.DEFAULT_CHANNEL_COUNT,
    bitrate: Int = OpusFrameEncoder.DEFAULT_BITRATE,
    override val frameSize: Int = OpusFrameEncoder.DEFAULT_FRAME_SIZE,
    maxPacketSize: Int = OpusFrameEncoder.DEFAULT_MAX_PACKET_SIZE,
) : IFrameAudioEncoder {
  /**
   * Config is only validated when onStart calls start, so unsupported values do not fail
   * construction.
   */
  private val encoder: OpusFrameEncoder =
      OpusFrameEncoder(
          sampleRate = sampleRate,
          channelCount = channelCount,
          bitrate = bitrate,
          frameSize = frameSize,
          maxPacketSize = maxPacketSize,
      )

  /**
   * For example, 320 samples at 16000 Hz gives 320 * 1000 / 16000 = 20.0 ms.
   */
  override val frameDurationMs: Float = frameSize * 1000f / sampleRate

  override val audioFormat: String = AUDIO_FORMAT

  override fun onStart() {
    // Calling this again restarts the encoder; the previous native encoder is released first.
    encoder.start()
  }

  override fun onDestroy() {
    // Safe to repeat: release ignores an encoder that is already gone.
    encoder.release()
  }

  override fun encodeFrame(frame: ShortArray): ByteArray {
    return encoder.encodeFrame(frame)
  }

  companion object {
    const val AUDIO_FORMAT = "opus"
  }
}
