/*
 * Holds the process-wide RTC service and a single conversation listener, and relays engine events
 * from RtcEngineEventHandler to that listener. initService must run before getRTCService returns
 * anything. Listener callbacks are dropped until registerConversionListener is called.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient
import com.meituan.ai.multiinteraction.sdk.api.model.RTCConnectState
import com.meituan.ai.multiinteraction.sdk.api.model.RtcType
import com.meituan.ai.multiinteraction.sdk.api.model.VolumeInfo

object RTCManager {
    private var rtcService: RTCService? = null
    private var conversationListener: MultiModalClient.IConversationListener? = null

    /* 初始化 rtc service实例 */
    fun initService(rtcType: RtcType) {
        // Only RtcType.agora creates a service. Any other type leaves the previous service, or
        // null, in place.
        if (rtcType == RtcType.agora) {
            rtcService = AgoraRTCService()
        }
    }

    /**
     * 获取RTC服务
     */
    fun getRTCService(): RTCService? {
        return rtcService
    }

    fun onConnectionStateChanged(state: Int, reason: String?) {
        val rtcConnectState = RTCConnectState.fromValue(state)
        conversationListener?.onRtcServiceStateChanged(rtcConnectState, reason)
    }

    fun onUserJoined(uid: Int, elapsed: Int) {
        // The remote view is bound before the listener hears of the join. With no service, this
        // step is skipped.
        rtcService?.setRemoteVideoView(uid)
        conversationListener?.onUserJoined(uid, elapsed)
    }

    fun onUserOffline(uid: Int, reason: Int) {
        conversationListener?.onUserOffline(uid, reason)
    }

    fun registerConversionListener(conversationListener: MultiModalClient.IConversationListener) {
        // Only one listener is kept, so a new registration replaces the previous one.
        this.conversationListener = conversationListener
    }


    fun onVolumeChanged(volumeInfo: VolumeInfo, remoteSpeaker: Boolean) {
        conversationListener?.onVolumeChanged(volumeInfo, remoteSpeaker)
    }

    /**
     * 设置视频帧旋转角度
     * @param rearAngle 后置摄像头旋转角度
     * @param frontAngle 前置摄像头旋转角度
     */
    fun setVideoFrameRotation(rearAngle: Int, frontAngle: Int) {
        // Each angle is checked separately, and an invalid one leaves that camera's stored angle
        // unchanged.
        VideoFrameRotationManager.setRotation(rearDegree = rearAngle, frontDegree = frontAngle)
    }
}
