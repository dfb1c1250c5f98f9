// Stand-in for the Agora RTC SDK's camera choice (the served SDK is native-only).
package io.agora.rtc2.video

class CameraCapturerConfiguration(@JvmField var cameraDirection: CAMERA_DIRECTION) {
    enum class CAMERA_DIRECTION { CAMERA_REAR, CAMERA_FRONT }

    override fun toString(): String = "CameraCapturerConfiguration(cameraDirection=$cameraDirection)"
}
