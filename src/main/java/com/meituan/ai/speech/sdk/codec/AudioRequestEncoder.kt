/*
 * Chooses, from the config's audio format, whether speech requests carry raw PCM bytes or
 * frame-encoded packets. For a non-PCM format, ensureFrameEncoder loads a factory through
 * ServiceLoader keyed by the format and installs its encoder; it reports failure as a returned
 * message rather than a thrown exception. prepare then checks that encoder against the config and
 * builds a FrameAudioEncoderBuffer sized from transmitAudioLength. encode routes PCM either into
 * that buffer or straight to a byte conversion, and flush releases what remains at the end. For a
 * non-PCM format, encode and flush raise IllegalStateException unless ensureFrameEncoder and
 * prepare have run first.
 */
package com.meituan.ai.speech.sdk.codec

import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoder
import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoderFactory
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.utils.JavaUtils
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.sankuai.meituan.serviceloader.ServiceLoader
import kotlin.math.abs

internal class AudioRequestEncoder {

    private var frameEncoder: IFrameAudioEncoder? = null
    private var frameAudioEncoderBuffer: FrameAudioEncoderBuffer? = null

    fun onStart() {
        frameEncoder?.onStart()
    }

    /**
     * Frame encoding applies only when a format is set and it is not PCM; a null config or a null
     * format counts as PCM.
     */
    fun isFrameEncoderEnabled(asrConfig: AsrConfig?): Boolean {
        return asrConfig?.audioFormat != null && asrConfig.audioFormat != AsrConfig.AudioFormat.PCM
    }

    fun getAudioFormat(asrConfig: AsrConfig?): String {
        return asrConfig?.audioFormat?.takeIf { it != AsrConfig.AudioFormat.PCM }?.value ?: AsrConfig.AudioFormat.PCM.value
    }

    /**
     * Returns null both on success and when there is nothing to do, and an error message
     * otherwise; an encoder already built for the same format is kept rather than reloaded.
     */
    fun ensureFrameEncoder(asrConfig: AsrConfig): String? {
        if (!isFrameEncoderEnabled(asrConfig)) {
            return null
        }
        val audioFormat = asrConfig.audioFormat.value
        if (frameEncoder?.audioFormat == audioFormat) {
            return null
        }
        // Only the first factory registered under the format key is used; a load exception is
        // logged and then handled the same way as a missing factory.
        val factory = try {
            ServiceLoader.getServiceInstances(IFrameAudioEncoderFactory::class.java, audioFormat).firstOrNull()
        } catch (e: Exception) {
            ASRLog.reportError(e.javaClass, "AudioRequestEncoder", "load IFrameAudioEncoderFactory error")
            null
        } ?: return "audioFormat=$audioFormat requires frame audio encoder dependency"
        return try {
            setFrameEncoder(factory.create(asrConfig))
            null
        } catch (e: Exception) {
            val msg = "create frame audio encoder failed, audioFormat=$audioFormat, " +
                    "msg=${e.toString() + "\n" + e.stackTrace.joinToString("") { stack -> "$stack\n" }}"
            ASRLog.reportError(e.javaClass, "AudioRequestEncoder", msg)
            // Because setFrameEncoder never ran, this also destroys any previously installed
            // encoder, so a failed create leaves no encoder at all.
            clear()
            msg
        }
    }

    /**
     * Must follow a successful ensureFrameEncoder; any mismatch in format, sample rate or channel
     * count throws, so requests are never built with incompatible settings.
     */
    fun prepare(asrConfig: AsrConfig, channelCount: Int) {
        if (!isFrameEncoderEnabled(asrConfig)) {
            frameAudioEncoderBuffer = null
            return
        }
        val encoder = frameEncoder
            ?: throw IllegalStateException("frame audio encoder is required when audioFormat=${asrConfig.audioFormat.value}, please integrate encoder module")
        require(encoder.audioFormat == asrConfig.audioFormat.value) {
            "frame audio encoder audioFormat=${encoder.audioFormat} must match asr audioFormat=${asrConfig.audioFormat.value}"
        }
        require(asrConfig.rate.toInt() == encoder.sampleRate) {
            "asr sampleRate=${asrConfig.rate.toInt()} must match frame audio encoder sampleRate=${encoder.sampleRate}"
        }
        require(channelCount == encoder.channelCount) {
            "asr channel=$channelCount must match frame audio encoder channelCount=${encoder.channelCount}"
        }
        // For example, transmitAudioLength 200 with frameDurationMs 20 gives 10 frames per
        // request, while 50 with 20 truncates to 2 frames covering 40 ms and fails the alignment
        // check below.
        val framesPerRequest = (asrConfig.transmitAudioLength / encoder.frameDurationMs).toInt()
        require(framesPerRequest > 0) {
            "invalid frame encoder request size, transmitAudioLength=${asrConfig.transmitAudioLength}"
        }
        require(abs(framesPerRequest * encoder.frameDurationMs - asrConfig.transmitAudioLength) < 0.001f) {
            "transmitAudioLength=${asrConfig.transmitAudioLength} must be aligned to frameDurationMs=${encoder.frameDurationMs}"
        }
        frameAudioEncoderBuffer = FrameAudioEncoderBuffer(encoder.frameSize, framesPerRequest)
    }

    /**
     * The PCM path always returns exactly one request holding the whole input; the encoded path
     * returns zero or more, one per full group of packets.
     */
    fun encode(pcmData: ShortArray, asrConfig: AsrConfig?): List<ByteArray> {
        return if (isFrameEncoderEnabled(asrConfig)) {
            encodeFrameAudioData(pcmData)
        } else {
            listOf(JavaUtils.toByteArray(pcmData))
        }
    }

    /**
     * Meant for the end of the stream: it pads the last partial frame and emits leftover packets
     * even when they are fewer than a full request.
     */
    fun flush(): List<ByteArray> {
        val encoder = frameEncoder ?: error("frame audio encoder is not initialized")
        val buffer = frameAudioEncoderBuffer ?: error("frame audio encoder buffer is not initialized")
        return buffer.flush(encoder::encodeFrame)
    }

    /**
     * The fields are reset before onDestroy runs, so the destroyed encoder can no longer be
     * reached through this object.
     */
    fun clear() {
        val encoder = frameEncoder
        frameEncoder = null
        frameAudioEncoderBuffer?.clear()
        frameAudioEncoderBuffer = null
        encoder?.onDestroy()
    }

    /**
     * clear also discards the buffer, so prepare has to be called again before encoding.
     */
    private fun setFrameEncoder(encoder: IFrameAudioEncoder) {
        clear()
        frameEncoder = encoder
    }

    private fun encodeFrameAudioData(audioData: ShortArray): List<ByteArray> {
        val encoder = frameEncoder ?: error("frame audio encoder is not initialized")
        val buffer = frameAudioEncoderBuffer ?: error("frame audio encoder buffer is not initialized")
        return buffer.appendPcm(audioData, encoder::encodeFrame)
    }
}
