// Stand-in for the Agora RTC SDK's event handler base class (the served SDK is native-only).
package io.agora.rtc2

abstract class IRtcEngineEventHandler {
    class AudioVolumeInfo {
        @JvmField var uid: Int = 0
        @JvmField var volume: Int = 0
    }

    class RtcStats {
        @JvmField var totalDuration: Int = 0
    }

    /**
     * Carries no fields here, unlike Agora's, which reports the sent bitrate, frame rate and
     * resolution.
     */
    class LocalVideoStats

    open fun onConnectionStateChanged(state: Int, reason: Int) {}
    open fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
    open fun onVideoPublishStateChanged(source: Constants.VideoSourceType?, channel: String?, oldState: Int,
                                        newState: Int, elapseSinceLastState: Int) {}
    open fun onUserJoined(uid: Int, elapsed: Int) {}
    open fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {}
    open fun onUserOffline(uid: Int, reason: Int) {}
    open fun onError(err: Int) {}
    open fun onLocalVideoStateChanged(source: Constants.VideoSourceType?, state: Int, reason: Int) {}
    open fun onLeaveChannel(stats: RtcStats?) {}
    open fun onLocalVideoStats(source: Constants.VideoSourceType?, stats: LocalVideoStats?) {}
}
