/*
 * Collects PCM samples into fixed-size frames, encodes each frame through a caller-supplied
 * function, and groups the encoded packets into requests of framesPerRequest packets each. Each
 * request is packed as length-prefixed bytes. Leftover samples and unsent packets wait in queues
 * between calls. appendPcm emits only full requests, while flush pads the last frame and emits
 * everything. The mutating public methods are synchronized on the instance.
 */
package com.meituan.ai.speech.sdk.codec

import androidx.annotation.Keep
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque

@Keep
class FrameAudioEncoderBuffer(
    private val frameSize: Int,
    private val framesPerRequest: Int
) {
    /**
     * Samples left over after the last whole frame; between calls this always holds fewer than
     * frameSize.
     */
    private val pendingPcm = ArrayDeque<Short>()
    private val pendingPackets = mutableListOf<ByteArray>()
    /**
     * Counts every sample appended since the last clear, including ones already encoded; flush
     * does not reset it.
     */
    private var totalInputSamples: Int = 0

    init {
        require(frameSize > 0) { "frameSize must be greater than 0" }
        require(framesPerRequest > 0) { "framesPerRequest must be greater than 0" }
    }

    @Synchronized
    fun appendPcm(pcmData: ShortArray, encodeFrame: (ShortArray) -> ByteArray): List<ByteArray> {
        pcmData.forEach(pendingPcm::addLast)
        totalInputSamples += pcmData.size
        encodeAvailableFrames(encodeFrame)
        return drainRequests(force = false)
    }

    @Synchronized
    fun flush(encodeFrame: (ShortArray) -> ByteArray): List<ByteArray> {
        if (pendingPcm.isNotEmpty()) {
            // The last partial frame is zero-padded to a full frame
            val frame = ShortArray(frameSize)
            var index = 0
            while (pendingPcm.isNotEmpty() && index < frameSize) {
                frame[index++] = pendingPcm.removeFirst()
            }
            pendingPackets.add(encodeFrame(frame))
        }
        return drainRequests(force = true)
    }

    @Synchronized
    fun clear() {
        pendingPcm.clear()
        pendingPackets.clear()
        totalInputSamples = 0
    }

    fun getTotalInputSamples(): Int = totalInputSamples

    private fun encodeAvailableFrames(encodeFrame: (ShortArray) -> ByteArray) {
        while (pendingPcm.size >= frameSize) {
            val frame = ShortArray(frameSize) { pendingPcm.removeFirst() }
            pendingPackets.add(encodeFrame(frame))
        }
    }

    private fun drainRequests(force: Boolean): List<ByteArray> {
        val requests = mutableListOf<ByteArray>()
        // Without force, fewer than framesPerRequest packets wait for later input; with force they
        // leave as a short final request. For example, with 7 packets and 3 per request, a normal
        // drain emits two requests and keeps one packet, while a forced drain emits three.
        while (pendingPackets.size >= framesPerRequest || (force && pendingPackets.isNotEmpty())) {
            val take = if (pendingPackets.size >= framesPerRequest) framesPerRequest else pendingPackets.size
            val chunk = ArrayList<ByteArray>(take)
            repeat(take) {
                chunk.add(pendingPackets.removeAt(0))
            }
            requests.add(packPackets(chunk))
        }
        return requests
    }

    // Each packet is prefixed with its length as two little-endian bytes
    private fun packPackets(packets: List<ByteArray>): ByteArray {
        val output = ByteArrayOutputStream()
        packets.forEach { packet ->
            require(packet.size <= MAX_PACKET_SIZE) { "codec packet too large, size=${packet.size}" }
            output.write(packet.size and 0xFF)
            output.write((packet.size shr 8) and 0xFF)
            output.write(packet)
        }
        return output.toByteArray()
    }

    companion object {
        private const val MAX_PACKET_SIZE = 0xFFFF
    }
}
