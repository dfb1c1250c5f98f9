/*
 * Rewrites the rotation of camera frames just before encoding, using angles held in
 * VideoFrameRotationManager. The engine calls onPreEncodeVideoFrame for each frame because the
 * observed position is the pre-encoder one and the process mode is read-write, which lets the
 * callback change the frame. The capture, media-player and render callbacks do nothing and return
 * false. A frame changes only after RTCManager.setVideoFrameRotation has stored a valid angle for
 * that frame's camera.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import io.agora.base.VideoFrame
import io.agora.rtc2.video.IVideoFrameObserver

class AgoraVideoFrameObserver : IVideoFrameObserver {
    companion object {
        private val TAG = "AgoraVideoFrameObserver"
    }

    override fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
        return false
    }

    override fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
        // A null frame is skipped, and the method still returns true.
        videoFrame?.let {
            try {
                // The lookup uses the frame's own source type, not the sourceType argument. A
                // result of -1 means no angle is set or the source is not a front or back camera,
                // so the frame passes through unchanged.
                val aimRotation = VideoFrameRotationManager.getRotation(videoFrame.sourceType)
                if (aimRotation != -1) {
                    MultiModelLog.reportLogan(
                        "${TAG} onPreEncodeVideoFrame before :{0},{1},{2}",
                        sourceType,
                        videoFrame.rotation,
                        videoFrame.sourceType.name
                    )

                    // 用原 buffer 和新的旋转角度替换帧数据
                    videoFrame.replaceBuffer(videoFrame.buffer, aimRotation, videoFrame.timestampNs);

                    // By this point the frame keeps its original buffer and timestamp, and only
                    // its rotation has become aimRotation.
                    MultiModelLog.reportLogan(
                        "${TAG} onPreEncodeVideoFrame after :{0},{1}",
                        sourceType,
                        videoFrame.rotation
                    )
                }
            } catch (e: Exception) {
                // Any exception is only reported, and the method still returns true.
                MultiModelLog.reportError(
                    e.javaClass,
                    TAG,
                    "onPreEncodeVideoFrame，error:${e}"
                )
            }
        }
        return true
    }

    override fun onMediaPlayerVideoFrame(videoFrame: VideoFrame?, mediaPlayerId: Int): Boolean {
        return false
    }

    override fun onRenderVideoFrame(channelId: String?, uid: Int, videoFrame: VideoFrame?): Boolean {
        return false
    }

    override fun getVideoFrameProcessMode(): Int {
        return  IVideoFrameObserver.PROCESS_MODE_READ_WRITE
    }

    override fun getVideoFormatPreference(): Int {
        return IVideoFrameObserver.VIDEO_PIXEL_DEFAULT
    }

    override fun getRotationApplied(): Boolean {
        return false
    }

    override fun getMirrorApplied(): Boolean {
        return false;
    }

    override fun getObservedFramePosition(): Int {
        return IVideoFrameObserver.POSITION_PRE_ENCODER;
    }
}
