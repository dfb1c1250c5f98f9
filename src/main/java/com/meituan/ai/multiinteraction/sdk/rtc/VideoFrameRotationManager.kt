/*
 * Stores the rotation angle to force on back- and front-camera frames.
 * RTCManager.setVideoFrameRotation writes it, and AgoraVideoFrameObserver reads it for each frame
 * before encoding. Each angle sits in an AtomicInteger, so a value set on one thread is seen by
 * the frame callback on another. A value of -1 means no override, and reset restores both angles
 * to it.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import io.agora.base.VideoFrame
import java.util.concurrent.atomic.AtomicInteger

/**
 * 视频帧旋转角度管理器
 * 用于动态设置和获取前后摄像头的视频帧旋转角度
 */
object VideoFrameRotationManager {
    private const val TAG = "VideoFrameRotationManager"

    // 后置摄像头旋转角度，默认为 -1，表示不设置
    private val rearRotation = AtomicInteger(-1)

    // 前置摄像头旋转角度，默认为 -1，表示不设置
    private val frontRotation = AtomicInteger(-1)

    /**
     * 获取指定摄像头的视频帧旋转角度
     *
     * @param sourceType 视频源类型
     * @return 旋转角度 (度)，如果未设置或不是前后摄像头返回 -1
     */
    fun getRotation(sourceType: VideoFrame.SourceType): Int {
        return when (sourceType) {
            // Only these two source types map to a stored angle. All other source types get -1.
            VideoFrame.SourceType.kBackCamera -> rearRotation.get()
            VideoFrame.SourceType.kFrontCamera -> frontRotation.get()
            else -> -1
        }
    }

    /**
     * 重置旋转角度
     */
    fun reset() {
        rearRotation.set(-1)
        frontRotation.set(-1)
        MultiModelLog.reportLogan("$TAG reset rotation")
    }

    /**
     * 动态设置视频帧旋转角度
     * 前后置摄像头分别校验，合法的角度会被设置
     *
     * @param rearDegree 后置摄像头旋转角度，支持 0, 90, 180, 270
     * @param frontDegree 前置摄像头旋转角度，支持 0, 90, 180, 270
     * @return 两个都设置成功返回 true，否则返回 false
     */
    fun setRotation(rearDegree: Int, frontDegree: Int): Boolean {
        // Each side is validated and stored on its own. For example, setRotation(90, 45) stores
        // rear 90, keeps the old front angle and returns false. A result of true needs both angles
        // to be valid.
        var hasValidSetting = false
        val rearSuccess: Boolean

        // 设置后置摄像头旋转角度
        if (!isValidRotation(rearDegree)) {
            MultiModelLog.reportLogan(
                "$TAG setRotation failed, invalid rear rotation: {0}, only support 0, 90, 180, 270",
                rearDegree
            )
            rearSuccess = false
        } else {
            rearRotation.set(rearDegree)
            MultiModelLog.reportLogan("$TAG setRotation rear success: {0}", rearDegree)
            rearSuccess = true
        }

        // 设置前置摄像头旋转角度
        if (!isValidRotation(frontDegree)) {
            MultiModelLog.reportLogan(
                "$TAG setRotation failed, invalid front rotation: {0}, only support 0, 90, 180, 270",
                frontDegree
            )
        } else {
            frontRotation.set(frontDegree)
            MultiModelLog.reportLogan("$TAG setRotation front success: {0}", frontDegree)
            hasValidSetting = rearSuccess
        }

        return hasValidSetting
    }

    /**
     * 验证旋转角度是否有效
     * Agora 支持的旋转角度：0, 90, 180, 270
     *
     * @param degree 旋转角度
     * @return 是否有效
     */
    private fun isValidRotation(degree: Int): Boolean {
        // Only these four exact values pass. Values such as -90 or 360 are rejected rather than
        // normalized.
        return degree == 0 || degree == 90 || degree == 180 || degree == 270
    }
}
