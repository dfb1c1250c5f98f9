package com.meituan.ai.speech.opus.processor

import androidx.annotation.Keep

import com.meituan.ai.speech.opus.jni.Opus

/**
 * Opus 帧编码器，将 PCM 按帧调用native压缩处理，[OpusAudioEncoder]内部依赖此类
 *
 * @param sampleRate PCM 输入采样率，必须属于 Opus 支持的 8/12/16/24/48kHz。
 * @param channelCount PCM 输入声道数，当前 Opus 压缩路径暂只支持单声道 mono。
 * @param bitrate Opus 编码目标码率，单位 bps。
 * @param frameSize 每帧 PCM sample 数量，不表示 byte 数或传输大小。20ms 在 16kHz 下为 320。
 * @param maxPacketSize 单帧 Opus 输出缓冲最大字节数，需要大于目标码率下实际可能产出的压缩包长度。
 */
@Keep
class OpusFrameEncoder(
    private val sampleRate: Int = DEFAULT_SAMPLE_RATE,
    private val channelCount: Int = DEFAULT_CHANNEL_COUNT,
    private val bitrate: Int = DEFAULT_BITRATE,
    private val frameSize: Int = DEFAULT_FRAME_SIZE,
    private val maxPacketSize: Int = DEFAULT_MAX_PACKET_SIZE,
) {
  /** 当前开启后的 native Opus 编码器，请参考[start]。 */
  private var opus: Opus? = null

  /** 校验配置是否被 Opus 编码支持 */
  private fun validateConfig() {
    require(sampleRate in SUPPORTED_SAMPLE_RATES) { "unsupported opus sampleRate=$sampleRate" }
    require(channelCount == 1) { "unsupported opus channelCount=$channelCount" }
    require(frameSize > 0) { "invalid opus frameSize=$frameSize" }
    require(bitrate > 0) { "invalid opus bitrate=$bitrate" }
    require(maxPacketSize > 0) { "invalid opus maxPacketSize=$maxPacketSize" }
    // Float division is exact for every listed duration, so the exact equality below holds. For
    // example, 40 samples at 16000 Hz gives 2.5, and 2880 at 48000 Hz gives 60.
    val frameDurationMs: Float = frameSize * 1000f / sampleRate
    require(SUPPORTED_FRAME_DURATIONS_MS.any { it == frameDurationMs }) {
      "unsupported opus frameDurationMs=$frameDurationMs"
    }
  }

  /**
   * 开启或重启 Opus 编码器。
   *
   * @throws IllegalArgumentException 编码配置不被 Opus 编码支持
   * @throws IllegalStateException 编码器创建失败
   */
  fun start() {
    // Validation runs before release, so a bad config throws and leaves a running encoder
    // untouched.
    validateConfig()
    release()
    // If open throws, opus stays null after the release above, and the failed instance holds no
    // handle.
    opus = Opus().apply { open(sampleRate, channelCount, bitrate, frameSize) }
  }

  /** 销毁 native 编码器并清理本地引用。 */
  fun release() {
    opus?.close()
    opus = null
  }

  /**
   * 将一帧 PCM 编码为 Opus 包。
   *
   * 输入长度必须等于 [frameSize] * [channelCount] 配置的完整帧 PCM length。
   *
   * @param pcmFrame 一整帧时长的 PCM 数组.
   * @return 当前帧压缩包字节数据
   * @throws IllegalStateException 编码失败
   */
  fun encodeFrame(pcmFrame: ShortArray): ByteArray {
    // A null value means start was never called or release already ran.
    val encoder = opus ?: throw IllegalStateException("opus encoder is not initialized")
    require(pcmFrame.size == frameSize * channelCount) {
      "invalid pcm frame size, expected=${frameSize * channelCount} actual=${pcmFrame.size}"
    }
    // A fresh buffer is used each call. The copy below trims it to the encoded length, so the
    // caller owns the result.
    val output = ByteArray(maxPacketSize)
    val encodedSize: Int = encoder.encodeFrame(pcmFrame, output, maxPacketSize)
    // A zero-length packet is also treated as failure.
    if (encodedSize <= 0) {
      throw IllegalStateException("opus encode failed, size=$encodedSize")
    }
    return output.copyOf(encodedSize)
  }

  companion object {
    /** 默认采样率 16kHz。 */
    const val DEFAULT_SAMPLE_RATE: Int = 16000

    /** Opus 默认 mono(单声道)。 */
    const val DEFAULT_CHANNEL_COUNT: Int = 1

    /** 默认码率，单位 bps。 */
    const val DEFAULT_BITRATE: Int = 64_000
    /** 以 16kHz 为例，帧大小 20ms。 */
    const val DEFAULT_FRAME_SIZE: Int = 320

    /** 默认最大输出 buffer 字节数。 */
    const val DEFAULT_MAX_PACKET_SIZE: Int = 1500

    /** Opus 支持的采样率，不在其中的配置会被拒绝。 */
    private val SUPPORTED_SAMPLE_RATES = setOf(8000, 12000, 16000, 24000, 48000)

    /** Opus 支持的帧时长，单位 ms */
    private val SUPPORTED_FRAME_DURATIONS_MS = setOf(2.5f, 5f, 10f, 20f, 40f, 60f)
  }
}
