// Stand-in for the Agora RTC SDK's video frame (the served SDK is native-only): holds a buffer and its rotation.
package io.agora.base

class VideoFrame(var buffer: Buffer?, var rotation: Int, var timestampNs: Long) {
    interface Buffer

    enum class SourceType { kFrontCamera, kBackCamera, kUnspecified }

    var sourceType: SourceType = SourceType.kUnspecified

    fun replaceBuffer(buffer: Buffer?, rotation: Int, timestampNs: Long) {
        this.buffer = buffer
        this.rotation = rotation
        this.timestampNs = timestampNs
    }
}
