// Stand-in for the Agora RTC SDK's channel options (the served SDK is native-only).
package io.agora.rtc2

class ChannelMediaOptions {
    @JvmField var channelProfile: Int? = null
    @JvmField var clientRoleType: Int? = null
    @JvmField var publishMicrophoneTrack: Boolean? = null
    @JvmField var publishCameraTrack: Boolean? = null
    @JvmField var autoSubscribeAudio: Boolean? = null
    @JvmField var autoSubscribeVideo: Boolean? = null
    @JvmField var publishScreenCaptureVideo: Boolean? = null
}
