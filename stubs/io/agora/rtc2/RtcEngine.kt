// Stand-in for the Agora RTC engine (the served SDK ships native code only): no media flows; joining a
// channel connects at once and leaving it disconnects, reported through the event handler on the main thread.
package io.agora.rtc2

import android.os.Handler
import android.os.Looper
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

class RtcEngine private constructor(private val config: RtcEngineConfig) {

    companion object {
        private var engine: RtcEngine? = null

        @JvmStatic
        @Synchronized
        fun create(config: RtcEngineConfig): RtcEngine {
            requireNotNull(config.mContext) { "RtcEngineConfig.mContext is null" }
            return engine ?: RtcEngine(config).also { engine = it }
        }

        @JvmStatic
        @Synchronized
        fun destroy() {
            engine = null
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val parameters = mutableListOf<String>()
    private var channel: String? = null
    private var uid = 0
    private var videoEnabled = false
    private var localVideoEnabled = false
    private var localAudioMuted = false
    private var localVideoMuted = false
    private var previewing = false
    private var screenCapturing = false
    private var localCanvas: VideoCanvas? = null
    private var remoteCanvas: VideoCanvas? = null
    private var encoderConfiguration: VideoEncoderConfiguration? = null
    private var cameraConfiguration: CameraCapturerConfiguration? = null
    private var videoFrameObserver: IVideoFrameObserver? = null
    private var options: ChannelMediaOptions? = null

    private fun post(event: (IRtcEngineEventHandler) -> Unit) {
        val h = config.mEventHandler ?: return
        handler.post { event(h) }
    }

    fun setParameters(json: String): Int {
        parameters += json
        return 0
    }

    /**
     * These three take any arguments and return 0 without acting, so no onAudioVolumeIndication
     * ever follows, while the Agora engine, once volume indication is on, reports speaker volumes
     * at the given interval.
     */
    fun setAINSMode(enabled: Boolean, mode: Int): Int = 0
    fun setAudioScenario(scenario: Int): Int = 0
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int = 0

    fun setVideoEncoderConfiguration(configuration: VideoEncoderConfiguration): Int {
        encoderConfiguration = configuration
        return 0
    }

    fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration): Int {
        cameraConfiguration = configuration
        return 0
    }

    fun registerVideoFrameObserver(observer: IVideoFrameObserver?): Int {
        videoFrameObserver = observer
        return 0
    }

    fun joinChannel(token: String?, channelId: String?, uid: Int, options: ChannelMediaOptions): Int {
        if (channelId.isNullOrEmpty()) return -2
        if (channel != null) return -17
        channel = channelId
        this.uid = uid
        this.options = options
        post { it.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0) }
        post { it.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1) }
        post { it.onJoinChannelSuccess(channelId, uid, 0) }
        return 0
    }

    /**
     * The options are dropped, while the Agora engine applies them to the joined channel; only
     * whether a channel is joined decides the result.
     */
    fun updateChannelMediaOptions(options: ChannelMediaOptions): Int = if (channel == null) -7 else 0

    fun leaveChannel(): Int {
        if (channel == null) return 0
        channel = null
        post { it.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 5) }
        // Gives an RtcStats whose totalDuration stays 0, where the Agora engine reports the call's
        // statistics.
        post { it.onLeaveChannel(IRtcEngineEventHandler.RtcStats()) }
        return 0
    }

    fun enableVideo(): Int {
        videoEnabled = true
        return 0
    }

    fun enableLocalVideo(enabled: Boolean): Int {
        localVideoEnabled = enabled
        return 0
    }

    fun muteLocalVideoStream(muted: Boolean): Int {
        localVideoMuted = muted
        return 0
    }

    fun muteLocalAudioStream(muted: Boolean): Int {
        localAudioMuted = muted
        return 0
    }

    fun setupLocalVideo(canvas: VideoCanvas): Int {
        localCanvas = canvas
        return 0
    }

    fun setupRemoteVideo(canvas: VideoCanvas): Int {
        remoteCanvas = canvas
        return 0
    }

    fun startPreview(): Int {
        previewing = true
        return 0
    }

    fun stopPreview(): Int {
        previewing = false
        return 0
    }

    fun startScreenCapture(parameters: ScreenCaptureParameters): Int {
        screenCapturing = true
        return 0
    }

    fun stopScreenCapture(): Int {
        screenCapturing = false
        return 0
    }

    /** No camera is attached to the stand-in engine. */
    fun switchCamera(): Int = -4

    /** No video is rendered by the stand-in engine, so there is nothing to capture. */
    fun takeSnapshot(uid: Int, filePath: String): Int = -4
}
