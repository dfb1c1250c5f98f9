/*
 * Declares the lifecycle and media operations an RTC backend must provide. RTCManager creates
 * AgoraRTCService as the implementation, and the engine event handler calls destroy once the
 * channel is left. Most operations return an Int status whose meaning is left to the
 * implementation.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.api.VideoViewProvider
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam

abstract class RTCService {
    /**
     * 创建RTC
     */
    abstract fun create(conversationInfo: ConversationInfo, createParam: CreateConversationParam): Int

    /**
     * 停止RTC
     */
    abstract fun release(): Int

    /**
     * RtcEngineEventHandler calls this when the engine reports that the channel was left.
     */
    abstract fun destroy()
    abstract fun setupLocalVideo(enableLocalVideo: Boolean)

    /**
     * 切换前后摄像头
     */
    abstract fun switchCamera(): Int

    /**
     * 设置远端视图
     */
    abstract fun setRemoteVideoView(remoteUid: Int)

    /**
     * 暂停，用于App切换到后台，释放摄像机资源
     */
    abstract fun pause()

    /**
     * 恢复，用于App切换到前台，启动摄像机资源
     */
    abstract fun resume()

    /**
     * 开始屏幕共享
     */
    abstract fun startShareScreen(): Int

    /**
     * 停止屏幕共享
     */
    abstract fun stopShareScreen(): Int

    /**
     * 拍摄远端图像快照
     * @param filePath 快照文件的保存路径
     */
    abstract fun takeSnapshot(filePath: String): Int

    /**
     * 更新视频信息提供器，一般是在viewpage视频切换时调用
     */
    abstract fun updateVideoViewProvider(videoViewProvider: VideoViewProvider): Int
}
