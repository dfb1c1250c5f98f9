// Stand-in for the Agora RTC SDK's encoder settings (the served SDK is native-only).
package io.agora.rtc2.video

class VideoEncoderConfiguration {
    class VideoDimensions(@JvmField var width: Int, @JvmField var height: Int)

    enum class MIRROR_MODE_TYPE(val value: Int) { MIRROR_MODE_AUTO(0), MIRROR_MODE_ENABLED(1), MIRROR_MODE_DISABLED(2) }

    enum class DEGRADATION_PREFERENCE(val value: Int) {
        MAINTAIN_QUALITY(0), MAINTAIN_FRAMERATE(1), MAINTAIN_BALANCED(2), MAINTAIN_RESOLUTION(3), DISABLED(100)
    }

    @JvmField var dimensions: VideoDimensions = VideoDimensions(640, 360)
    @JvmField var frameRate: Int = 15
    @JvmField var mirrorMode: MIRROR_MODE_TYPE = MIRROR_MODE_TYPE.MIRROR_MODE_AUTO
    @JvmField var degradationPrefer: DEGRADATION_PREFERENCE = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY
}
