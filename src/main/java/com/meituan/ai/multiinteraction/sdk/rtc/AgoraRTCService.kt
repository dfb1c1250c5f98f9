/*
 * Wraps the Agora RtcEngine behind the RTCService contract. create builds the engine from the
 * conversation's rtcInfo, applies video and audio settings that RTCHelper derives from the create
 * param, and joins the channel, returning the join result. The engine, the VideoViewProvider and
 * the remote uid are kept in fields that later view, pause, screen-share, camera and snapshot
 * calls read, so those calls only act between a successful create and destroy. The Int-returning
 * calls other than create return -999 instead of an SDK code when no engine is held. release
 * leaves the channel and then schedules destroy 200 ms later on the UI thread.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.api.MultiModalContext
import com.meituan.ai.multiinteraction.sdk.api.MultiModalError
import com.meituan.ai.multiinteraction.sdk.api.VideoViewProvider
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.ScreenCaptureParameters
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

class AgoraRTCService : RTCService() {
    companion object {
        private const val TAG = "AgoraRTCService"
    }

    /**
     * Null until RtcEngine.create succeeds and again after destroy; most methods reach it through
     * safe calls, so they do nothing once it is cleared.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Set in create only when createParam carries a videoConfig, or replaced by
     * updateVideoViewProvider; it supplies the views wrapped in VideoCanvas.
     */
    private var videoViewProvider: VideoViewProvider? = null

    /**
     * Remote uid last passed to setRemoteVideoView; stays -1 until then, and
     * updateVideoViewProvider reuses it to rebind the remote view.
     */
    private var remoteUid = -1
    /**
     * Toggled by pause and resume together with muting the local audio stream.
     */
    private var isPaused = false

    override fun create(
        conversationInfo: ConversationInfo,
        createParam: CreateConversationParam,
    ): Int {

        // Missing rtcInfo ends create before any engine is built, returning the AGORA_PARAM_ERROR
        // code.
        val rtcInfo = conversationInfo.rtcInfo
        if (rtcInfo == null) {
            MultiModelLog.reportLogan("$TAG rtcInfo is null")
            return MultiModalError.AGORA_PARAM_ERROR.code
        }

        // Create RtcEngineConfig
        try {
            val config = RtcEngineConfig().apply {
                mContext = MultiModalContext.context
                mAppId = rtcInfo.agoraAppId
                mEventHandler = RtcEngineEventHandler()
            }
            // If create throws, the catch only logs, so rtcEngine keeps its previous value; with a
            // null engine the safe calls below are skipped and create ends at AGORA_ERROR.
            rtcEngine = RtcEngine.create(config)

        } catch (e: Exception) {
            MultiModelLog.reportError(e.javaClass,
                "AgoraRTCService",
                "创建声网引擎异常: ${e.message}")
        }

        // Set ChannelMediaOptions
        val channelOptions = ChannelMediaOptions().apply {
            channelProfile = 1
            clientRoleType = 1
        }

        // Video setup runs only when RTCHelper enables video for this param; otherwise the options
        // keep just the profile and role above, and no encoder, camera or frame observer is
        // configured.
        val useVideo = RTCHelper.enableVideo(createParam)
        if (useVideo) {
            channelOptions.publishMicrophoneTrack = true
            channelOptions.publishCameraTrack = true
            channelOptions.autoSubscribeAudio = true
            channelOptions.autoSubscribeVideo = true
            createParam.videoConfig?.let {
                val encoderConfiguration = VideoEncoderConfiguration().apply {
                    // Example: a videoConfig of 640 by 360 at 15 fps yields an encoder with those
                    // dimensions and rate; RTCHelper translates the mirror mode into the SDK
                    // constant.
                    dimensions = VideoEncoderConfiguration.VideoDimensions(it.width, it.height)
                    frameRate = it.frameRate
                    mirrorMode = RTCHelper.convertMirrorMode(it.mirrorMode)
                }
                // The degradation preference is overridden only when RTCHelper reports a custom
                // one for this param; otherwise the encoder default stays.
                if (RTCHelper.customVideoDegradationPrefer(createParam)) {
                    val degradationPrefer = RTCHelper.getVideoDegradationPrefer(createParam)
                    encoderConfiguration.degradationPrefer = degradationPrefer
                    MultiModelLog.reportLogan("$TAG degradationPrefer,{0}", degradationPrefer)
                }

                rtcEngine?.setVideoEncoderConfiguration(encoderConfiguration)
                // Stored before the camera checks below because setLocalVideoView reads this
                // field, not the param.
                videoViewProvider = it.videoViewProvider
            }
            // The rear camera is chosen before any preview starts, so the preview opened by
            // setLocalVideoView uses that direction.
            if (RTCHelper.localCameraRear(createParam)) {
                val cameraRear = CameraCapturerConfiguration(CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR)
                val setCameraCaptureConfigurationRet = rtcEngine?.setCameraCapturerConfiguration(cameraRear)
                MultiModelLog.reportLogan("$TAG setCameraCapturerConfiguration(),{0},{1}",
                    setCameraCaptureConfigurationRet,cameraRear.toString())
            }

            // Local preview starts only when the param opens the camera and a provider came from
            // videoConfig; a param without videoConfig leaves the local view unbound here.
            if(RTCHelper.openLocalCamera(createParam)){
                if(videoViewProvider != null){
                    setLocalVideoView()
                }
            }

            // The frame observer is registered only on this video path.
            rtcEngine?.registerVideoFrameObserver(AgoraVideoFrameObserver())
        }
        // Join channel
        rtcEngine?.let { rtcEngine ->
            // 设置AI降噪
            val aiNsSettingRet = rtcEngine.setAINSMode(true, 1)
            // The scenario comes from RTCHelper for this param and is applied before the join.
            val audioScenario = RTCHelper.getAudioScenario(createParam)
            val audioProfileRet = rtcEngine.setAudioScenario(audioScenario)
            MultiModelLog.reportLogan("$TAG audioScenario :{0}", audioScenario)

            // 开启音量提示
            val enableVolumeRet = rtcEngine.enableAudioVolumeIndication(100, 3, true)

            // These engine parameter strings are applied before joinChannel; the first seven
            // results are kept and logged below, while the last five are not checked.
            val parameterResultSplitSrate48K =
                rtcEngine.setParameters("{\"che.audio.aec.split_srate_for_48k\":16000}")
            val parameterResultSplitSrate32K =
                rtcEngine.setParameters("{\"che.audio.aec.split_srate_for_32k\":16000}")
            val parameterResultSplitEnabled = rtcEngine.setParameters("{\"che.audio.sf.enabled\":true}")
            val parameterResultAinlpLoad = rtcEngine.setParameters("{\"che.audio.sf.ainlpToLoadFlag\":1}")
            val parameterResultNlpAlgRoute = rtcEngine.setParameters("{\"che.audio.sf.nlpAlgRoute\":1}")
            val parameterResultNlpModel = rtcEngine.setParameters("{\"che.audio.sf.ainlpModelPref\":10}")
            val parameterResultAgcEnable = rtcEngine.setParameters("{\"che.audio.agc.enable\":true}")
            rtcEngine.setParameters("{\"che.audio.sf.ainsToLoadFlag\":1}")
            rtcEngine.setParameters("{\"che.audio.sf.nsngAlgRoute\":12}")
            rtcEngine.setParameters("{\"che.audio.sf.ainsModelPref\":10}")
            rtcEngine.setParameters("{\"che.audio.sf.nsngPredefAgg\":11}")
            rtcEngine.setParameters("{\"che.video.camera_device_type\":3}")

            // 自定义JitterBuffer
            if (RTCHelper.customJitterBuffer(createParam)) {
                // The custom jitter buffer is a parameter string from RTCHelper, applied and
                // logged only when the param asks for it.
                val jitterBufferSetting = RTCHelper.getCustomJitterBuffer(createParam)
                val jitterBufferResult = rtcEngine.setParameters(jitterBufferSetting)
                MultiModelLog.reportLogan("$TAG jitterBuffer :{0},{1}", jitterBufferSetting, jitterBufferResult)
            }

            MultiModelLog.reportLogan("$TAG AI Setting result :{0},{1},{2},{3},{4},{5},{6},{7},{8},{9}",
                aiNsSettingRet,
                audioProfileRet,
                enableVolumeRet,
                parameterResultSplitSrate48K,
                parameterResultSplitSrate32K,
                parameterResultSplitEnabled,
                parameterResultAinlpLoad,
                parameterResultNlpAlgRoute,
                parameterResultNlpModel,
                parameterResultAgcEnable
            )

            // 加入房间
            val joinChannelRet = rtcEngine.joinChannel(
                rtcInfo.agoraToken,
                rtcInfo.agoraChannel,
                rtcInfo.agoraUserId,
                channelOptions)

            MultiModelLog.reportLogan("$TAG joinChannel result :{0}", joinChannelRet)
            // The raw SDK join result becomes create's result, so on a failed join callers see the
            // engine's code rather than a MultiModalError.
            return joinChannelRet
        }
        // Reached only when no engine exists, for example after engine creation threw.
        return MultiModalError.AGORA_ERROR.code
    }

    /**
     * Turns on video, then binds the provider's local view with uid 0 and hidden render mode,
     * starts preview, and enables and unmutes local video; if the provider returns no local view,
     * nothing after enableVideo runs.
     */
    private fun setLocalVideoView(){
        val enableVideoRet = rtcEngine?.enableVideo()
        MultiModelLog.reportLogan("$TAG setLocalVideoView(),开启video：{0}",enableVideoRet)

        // 设置本地视图，推流显示
        videoViewProvider?.provideLocalView()?.let {
            val videoCanvas = VideoCanvas(it, VideoCanvas.RENDER_MODE_HIDDEN, 0)
            videoCanvas.backgroundColor = 0
            val setLocalVideoRet = rtcEngine?.setupLocalVideo(videoCanvas)
            val startPreviewRet = rtcEngine?.startPreview()
            val enableRet = rtcEngine?.enableLocalVideo(true)
            val muteRet = rtcEngine?.muteLocalVideoStream(false)
            MultiModelLog.reportLogan("$TAG setLocalVideoView(),{0},{1},{2},{3}",
                setLocalVideoRet,startPreviewRet,enableRet,muteRet)
        }
    }

    /**
     * Only local audio is muted; camera and screen streams keep publishing.
     */
    override fun pause() {
        rtcEngine?.muteLocalAudioStream(true)
        isPaused = true
    }

    override fun resume() {
        rtcEngine?.muteLocalAudioStream(false)
        isPaused = false
    }

    override fun setRemoteVideoView(remoteUid: Int) {
        MultiModelLog.reportLogan("$TAG setRemoteVideoView(),{0}", remoteUid)
        // The uid is recorded before the view lookup, so a later updateVideoViewProvider can bind
        // this user even when no remote view is available now.
        this.remoteUid = remoteUid
        videoViewProvider?.provideRemoteView()?.let {
            rtcEngine?.setupRemoteVideo(VideoCanvas(it,
                VideoCanvas.RENDER_MODE_HIDDEN, remoteUid))
        }
    }


    /**
     * Returns leaveChannel's result at once while destruction happens later; a nonzero result is
     * logged, but destroy is still scheduled.
     */
    override fun release(): Int {
        // Leave the channel
        return rtcEngine?.let {
            val ret = it.leaveChannel()
            if (ret != 0) {
                MultiModelLog.reportLogan("$TAG 语音通话挂断异常 :{0}", ret)
            }
            // destroy runs 200 ms later on the UI thread, and the log then reports whether the
            // engine field is null.
            UIHandlerUtils.runOnUiThreadDelayed({
                destroy()
                MultiModelLog.reportLogan("$TAG 语音通话挂断 兜底销毁,{0}",rtcEngine == null)
            }, 200)
            ret
        } ?: -999

    }

    /**
     * 销毁rtc引擎
     */
    override fun destroy() {
        // The field is cleared before RtcEngine.destroy is posted, so a second destroy, such as
        // the one release schedules after an explicit call, does nothing.
        rtcEngine?.let {
            it.stopPreview()
            MultiModelLog.reportLogan("$TAG destroy()")
            rtcEngine = null
            // 投递到UI线程销毁引擎
            UIHandlerUtils.runOnUiThreadDelayed({
                // Posted with zero delay, so it runs on a later UI-thread turn after this method
                // has returned.
                RtcEngine.destroy()
            }, 0)
        }
    }

    /**
     * Enabling repeats the full setLocalVideoView path; disabling stops local capture and preview,
     * then mutes the local video stream.
     */
    override fun setupLocalVideo(enableLocalVideo: Boolean) {
        if (enableLocalVideo) {
            setLocalVideoView()
        } else {
            rtcEngine?.enableLocalVideo(false)
            rtcEngine?.stopPreview()
            rtcEngine?.muteLocalVideoStream(true)
        }
    }

    /**
     * 开启屏幕共享
     *
     * @return 发布屏幕流的结果
     */
    override fun startShareScreen(): Int {
        // The field is checked once and then dereferenced with !!, because a mutable property
        // cannot be smart-cast.
        return if (rtcEngine != null) {
            val screenCaptureParameters = ScreenCaptureParameters().apply {
                captureAudio = true
                captureVideo = true
                videoCaptureParameters = ScreenCaptureParameters.VideoCaptureParameters().apply {
                    contentHint = 1
                }
            }
            val startScreenCaptureRet = rtcEngine!!.startScreenCapture(screenCaptureParameters)
            // This options object sets only the screen-capture video flag for the update.
            val channelMediaOptions = ChannelMediaOptions().apply {
                publishScreenCaptureVideo = true
            }
            val updateChannelRet = rtcEngine!!.updateChannelMediaOptions(channelMediaOptions)
            MultiModelLog.reportLogan("$TAG startShareScreen(),{0},{1}",
                startScreenCaptureRet, updateChannelRet)
            // Only the update result is returned; the capture start result is just logged.
            updateChannelRet
        } else {
            -999
        }
    }

    /**
     * 停止屏幕共享
     */
    override fun stopShareScreen(): Int {
        return rtcEngine?.let {
            // The capture stop result is logged and returned unchanged.
            val ret = it.stopScreenCapture()
            MultiModelLog.reportLogan("$TAG stopShareScreen(),{0}", ret)
            ret
        } ?: -999
    }

    override fun switchCamera(): Int {
        return rtcEngine?.switchCamera() ?: -999
    }

    override fun takeSnapshot(filePath: String): Int {
        // The snapshot is requested for uid 0 and written to filePath; the SDK result is returned
        // unchanged.
        return rtcEngine?.takeSnapshot(0, filePath) ?: -999
    }

    /**
     * Without an engine, the provider is not stored and -999 is returned; otherwise the result is
     * 0 regardless of the SDK results, which are only logged.
     */
    override fun updateVideoViewProvider(videoViewProvider: VideoViewProvider): Int {
        if (rtcEngine == null) {
            return -999
        }
        this.videoViewProvider = videoViewProvider
        val localView = videoViewProvider.provideLocalView()
        val remoteView = videoViewProvider.provideRemoteView()

        // 设置本地视图，推流显示
        localView?.let {
            // Same binding steps as setLocalVideoView, except that enableVideo is not called here.
            val videoCanvas = VideoCanvas(it, VideoCanvas.RENDER_MODE_HIDDEN, 0)
            videoCanvas.backgroundColor = 0
            val setLocalVideoRet = rtcEngine?.setupLocalVideo(videoCanvas)
            val startPreviewRet = rtcEngine?.startPreview()
            val enableRet = rtcEngine?.enableLocalVideo(true)
            val muteRet = rtcEngine?.muteLocalVideoStream(false)

            MultiModelLog.reportLogan("AgoraRTCService updateVideoViewProvider localView(),{0},{1},{2},{3}",
                setLocalVideoRet,startPreviewRet,enableRet,muteRet)
        }
        remoteView?.let {

            // Uses the stored remoteUid, so if setRemoteVideoView has not run yet, the canvas is
            // built with -1.
            val setRemoteVideoRet =
                rtcEngine?.setupRemoteVideo(VideoCanvas(it,
                    VideoCanvas.RENDER_MODE_HIDDEN, remoteUid))

            MultiModelLog.reportLogan("AgoraRTCService updateVideoViewProvider remoteView(),{0},{1},{2},{3}",
                setRemoteVideoRet,remoteUid)
        }
        return 0
    }
}
