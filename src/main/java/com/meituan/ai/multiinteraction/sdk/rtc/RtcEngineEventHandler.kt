/*
 * Receives engine callbacks, logs them, and forwards the ones the SDK acts on to RTCManager.
 * Connection-state and volume updates are forwarded on the thread that calls the handler. User
 * join and offline events are posted to the UI thread, since a join binds a remote video view.
 * Leaving the channel triggers destroy on the current service. Publish state, local video state,
 * join success and errors are only logged.
 */
package com.meituan.ai.multiinteraction.sdk.rtc

import com.meituan.ai.multiinteraction.sdk.api.model.VolumeInfo
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

class RtcEngineEventHandler : IRtcEngineEventHandler() {

    companion object {
        const val TAG = "RtcEngineEventHandler "
    }

    override fun onConnectionStateChanged(newState: Int, reason: Int) {
        super.onConnectionStateChanged(newState, reason)
        MultiModelLog.reportLogan(
            "$TAG onConnectionStateChanged,{0},{1},{2}",
            newState, reason, getStateDesc(newState)
        )
        // The listener receives the readable description as its reason text, not the raw reason
        // code.
        RTCManager.onConnectionStateChanged(newState, getStateDesc(newState));
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        MultiModelLog.reportLogan("$TAG onJoinChannelSuccess,{0},{1}", channel, uid)
    }

    override fun onVideoPublishStateChanged(
        source: Constants.VideoSourceType?,
        channel: String?,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState)
        MultiModelLog.reportLogan(
            "$TAG onVideoPublishStateChanged,{0},{1},{2},{3},{4}",
            source,
            channel,
            oldState,
            newState,
            elapseSinceLastState
        )

    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        MultiModelLog.reportLogan("$TAG onUserJoined,{0},{1}", uid, elapsed)
        // This is posted to the UI thread because RTCManager.onUserJoined sets up the remote video
        // view before notifying the listener.
        UIHandlerUtils.runOnUiThread(Runnable { RTCManager.onUserJoined(uid, elapsed) })
    }

    override fun onAudioVolumeIndication(
        speakers: Array<out AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        super.onAudioVolumeIndication(speakers, totalVolume)
        // With no speakers, only the total volume is logged and nothing is forwarded.
        if (speakers.isNullOrEmpty()) {
            MultiModelLog.reportLogan("$TAG onAudioVolumeIndication, no speakers, totalVolume: $totalVolume")
        } else {
            for (speaker in speakers) {
                // One VolumeInfo is forwarded per speaker. The flag passed as remoteSpeaker is
                // true exactly when the speaker uid is 0.
                RTCManager.onVolumeChanged(VolumeInfo(speaker.volume, speaker.uid), speaker.uid == 0)
            }
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        MultiModelLog.reportLogan("$TAG onUserOffline,{0},{1}", uid, reason)
        UIHandlerUtils.runOnUiThread(Runnable {
            RTCManager.onUserOffline(uid, reason)
        })
    }

    override fun onError(err: Int) {
        super.onError(err)
        MultiModelLog.reportLogan("$TAG onError,{0}", err)
    }

    override fun onLocalVideoStateChanged(
        source: Constants.VideoSourceType?,
        state: Int,
        reason: Int
    ) {
        super.onLocalVideoStateChanged(source, state, reason)
        MultiModelLog.reportLogan("$TAG onLocalVideoStateChanged,{0},{1}", state, reason)
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
        MultiModelLog.reportLogan("$TAG onLeaveChannel ")
        // Tears down the service once the engine confirms the channel was left. If no service
        // exists, nothing happens.
        RTCManager.getRTCService()?.destroy()

    }

    override fun onLocalVideoStats(
        source: Constants.VideoSourceType?,
        stats: LocalVideoStats?
    ) {
        super.onLocalVideoStats(source, stats)
    }

    private fun getStateDesc(newState: Int): String {
        // Maps the engine's connection-state constants to log text. Any other value gives unknown.
        return when (newState) {
            Constants.CONNECTION_STATE_DISCONNECTED -> "CONNECTION_STATE_DISCONNECTED (1)：网络连接断开"
            Constants.CONNECTION_STATE_CONNECTING -> "CONNECTION_STATE_CONNECTING (2)：建立网络连接中"
            Constants.CONNECTION_STATE_CONNECTED -> "CONNECTION_STATE_CONNECTED (3)：网络已连接"
            Constants.CONNECTION_STATE_RECONNECTING -> "CONNECTION_STATE_RECONNECTING (4)：重新建立网络连接中"
            Constants.CONNECTION_STATE_FAILED -> "CONNECTION_STATE_FAILED (5)：网络连接失败"
            else -> "unknown"
        }
    }
}
