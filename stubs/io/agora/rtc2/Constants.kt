// Stand-in for the Agora RTC SDK's constants (the served SDK is native-only).
package io.agora.rtc2

object Constants {
    const val CONNECTION_STATE_DISCONNECTED = 1
    const val CONNECTION_STATE_CONNECTING = 2
    const val CONNECTION_STATE_CONNECTED = 3
    const val CONNECTION_STATE_RECONNECTING = 4
    const val CONNECTION_STATE_FAILED = 5

    enum class VideoSourceType { VIDEO_SOURCE_CAMERA_PRIMARY, VIDEO_SOURCE_SCREEN_PRIMARY }
}
