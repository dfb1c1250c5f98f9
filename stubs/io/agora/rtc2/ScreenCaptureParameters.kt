// Stand-in for the Agora RTC SDK's screen capture settings (the served SDK is native-only).
package io.agora.rtc2

class ScreenCaptureParameters {
    class VideoCaptureParameters {
        @JvmField var contentHint: Int = 0
    }

    @JvmField var captureAudio: Boolean = false
    @JvmField var captureVideo: Boolean = true
    @JvmField var videoCaptureParameters: VideoCaptureParameters = VideoCaptureParameters()
}
