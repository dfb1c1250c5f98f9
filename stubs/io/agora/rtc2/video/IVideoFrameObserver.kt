// Stand-in for the Agora RTC SDK's video frame observer interface (the served SDK is native-only).
package io.agora.rtc2.video

import io.agora.base.VideoFrame

interface IVideoFrameObserver {
    companion object {
        const val PROCESS_MODE_READ_ONLY = 0
        const val PROCESS_MODE_READ_WRITE = 1
        const val VIDEO_PIXEL_DEFAULT = 0
        const val POSITION_POST_CAPTURER = 1
        const val POSITION_PRE_RENDERER = 2
        const val POSITION_PRE_ENCODER = 4
    }

    fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean
    fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean
    fun onMediaPlayerVideoFrame(videoFrame: VideoFrame?, mediaPlayerId: Int): Boolean
    fun onRenderVideoFrame(channelId: String?, uid: Int, videoFrame: VideoFrame?): Boolean
    fun getVideoFrameProcessMode(): Int
    fun getVideoFormatPreference(): Int
    fun getRotationApplied(): Boolean
    fun getMirrorApplied(): Boolean
    fun getObservedFramePosition(): Int
}
