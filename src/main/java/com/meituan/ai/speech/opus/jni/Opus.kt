package com.meituan.ai.speech.opus.jni

import android.util.Log

import androidx.annotation.Keep

/**
 * Opus JNI 封装。
 */
@Keep
internal class Opus {

  /** native 侧编码器句柄，使用 [Long] 保存指针值。 */
  private var nativeHandle: Long = 0

  /**
   * Every instance loads the library before any native call, so a missing library fails
   * construction with IllegalStateException. Repeated loads of the same name are ignored by the
   * runtime.
   */
  init {
    load()
  }

  private fun load() {
    try {
      System.loadLibrary(LIB_NAME)
    } catch (t: Exception) {
      Log.w(TAG, "loadLibrary($LIB_NAME) failed", t)
      throw IllegalStateException("loadLibrary($LIB_NAME) failed", t)
    } catch (t: LinkageError) {
      Log.w(TAG, "loadLibrary($LIB_NAME) failed", t)
      throw IllegalStateException("loadLibrary($LIB_NAME) failed", t)
    }
  }

  /**
   * 创建并初始化 Opus 编码器。
   *
   * @param sampleRate 编码采样率
   * @param channelCount 声道数
   * @param bitrate 目标码率，单位 bps
   * @param frameSize 目标帧大小
   * @throws IllegalStateException 仅编码器初始化失败时抛出
   */
  fun open(sampleRate: Int, channelCount: Int, bitrate: Int, frameSize: Int) {
    // Destroys any encoder from an earlier open so reopening does not leak its native handle.
    close()
    try {
      nativeHandle = nativeCreateEncoder(sampleRate, channelCount, bitrate, frameSize)
    } catch (t: Exception) {
      throw IllegalStateException("create opus encoder failed", t)
    } catch (t: LinkageError) {
      throw IllegalStateException("create opus encoder failed", t)
    }
    // Zero is the "not open" value checked by encode and close, so a zero return counts as
    // failure.
    if (nativeHandle == 0L) {
      throw IllegalStateException("create opus encoder failed")
    }
  }

  /**
   * 对单帧 PCM 进行 Opus 编码。
   *
   * @param input 输入采样数组
   * @param inputSize 本次输入实际参与编码的采样点数量
   * @param output 输出缓冲
   * @param outputSize 输出缓冲最大长度
   * @return 编码后的写入字节数
   * @throws IllegalStateException 仅编码失败时抛出
   */
  fun encode(
      input: ShortArray,
      inputSize: Int,
      output: ByteArray,
      outputSize: Int,
  ): Int {
    val handle = nativeHandle
    // Zero means open never succeeded or close already ran.
    if (handle == 0L) {
      throw IllegalStateException("opus encoder is not initialized")
    }
    try {
      return nativeEncode(handle, input, inputSize, output, outputSize)
    } catch (t: Exception) {
      throw IllegalStateException("opus encode failed", t)
    } catch (t: LinkageError) {
      throw IllegalStateException("opus encode failed", t)
    }
  }

  /**
   * 编码当前整帧 PCM 数组。
   *
   * @param input 当前整帧 PCM 数组，长度需要等于 [open] 时配置的每帧采样点数。
   * @param output 输出缓冲。
   * @param outputSize 输出缓冲最大长度。
   * @return 编码后的写入字节数。
   * @throws IllegalStateException native 编码失败时抛出。
   */
  fun encodeFrame(input: ShortArray, output: ByteArray, outputSize: Int): Int {
    // The whole array length is used as the sample count.
    return encode(input, input.size, output, outputSize)
  }

  /** 销毁编码器并释放 native 资源。 */
  fun close() {
    if (nativeHandle != 0L) {
      try {
        nativeDestroyEncoder(nativeHandle)
      } catch (t: Exception) {
        Log.w(TAG, "destroy opus encoder failed", t)
      } catch (t: LinkageError) {
        Log.w(TAG, "destroy opus encoder failed", t)
      }
      // Cleared even when destroy throws, so a later close never destroys the same handle twice.
      nativeHandle = 0
    }
  }

  private external fun nativeCreateEncoder(
      sampleRate: Int,
      channels: Int,
      bitrateBps: Int,
      minBufferSize: Int,
  ): Long

  private external fun nativeEncode(
      handle: Long,
      pcmInput: ShortArray,
      pcmInputSize: Int,
      bytesOutput: ByteArray,
      maxBytesOutput: Int,
  ): Int

  private external fun nativeDestroyEncoder(handle: Long)

  companion object {
    private const val TAG = "Opus"
    private const val LIB_NAME = "speech_opus"
  }
}
