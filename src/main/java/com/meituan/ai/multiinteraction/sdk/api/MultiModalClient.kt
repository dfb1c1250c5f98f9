/*
 * Defines the public API of a multimodal conversation client, reached through one process-wide
 * instance backed by MultiModalClientImpl. The methods fall into setup (debug logging, init,
 * listener registration), conversation lifecycle (create, pause, resume, interrupt, release),
 * messaging (data and comment messages), and local media control (screen share, camera, snapshot,
 * video rotation). Four nested listener interfaces deliver events for connection state, data
 * messages, send results and member status.
 */
package com.meituan.ai.multiinteraction.sdk.api

import android.content.Context
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.api.model.DataMessage
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusMessage
import com.meituan.ai.multiinteraction.sdk.api.model.RTCConnectState
import com.meituan.ai.multiinteraction.sdk.api.model.VolumeInfo

abstract class MultiModalClient {

    companion object {
        /**
         * Created on first access and reused afterwards; Kotlin's default lazy mode synchronizes
         * that first creation across threads.
         */
        val instance: MultiModalClient by lazy { MultiModalClientImpl() }
    }

    abstract fun enableDebugLog(debugLog: Boolean)

    abstract fun init(context: Context, appId: Int, uuid: String): Boolean

    abstract fun registerConversationListener(conversationListener: IConversationListener)

    abstract fun registerDataMessageListener(dataMessageListener: IDataMessageListener)

    abstract fun registerMemberStatusListener(memberStatusListener: IMemberStatusListener)

    abstract fun registerMessageListener(messageListener: IMessageListener)

    /**
     * The outcome is reported through the callback and is not returned.
     */
    abstract fun createConversation(context: Context, param: CreateConversationParam, callback: ConversationCallback)

    abstract fun releaseConversation(): Boolean

    abstract fun updateVideoViewProvider(videoViewProvider: VideoViewProvider)

    abstract fun sendDataMessage(bizData: Map<String, Any>): String?

    abstract fun sendCommentMessage(conversationId: String, type: Int, comment: Map<String, Any>?): String?

    abstract fun startShareScreen()

    abstract fun stopShareScreen()

    abstract fun switchCamera()

    abstract fun takeSnapshot(filePath: String)

    abstract fun setupLocalVideo(enableLocalVideo: Boolean)

    abstract fun pauseConversation()

    abstract fun resumeConversation()

    abstract fun interruptConversation()

    abstract fun setVideoFrameRotation(rearRotation: Int, frontRotation: Int)

    /**
     * Every callback except onServerRelease has an empty default body, so an implementer only has
     * to override onServerRelease.
     */
    interface IConversationListener {

        fun onVolumeChanged(volumeInfo: VolumeInfo, localSpeaker: Boolean) {}

        fun onUserJoined(uid: Int, elapsed: Int) {}

        fun onUserOffline(uid: Int, reason: Int) {}

        fun onRtcServiceStateChanged(state: RTCConnectState, msg: String?) {}

        fun onServerRelease(msg: String?)
    }

    interface IMessageListener {
        fun onSendMessageResult(resCode: Int, messageId: String)
    }

    /**
     * Both methods are abstract, and each of them accepts a null payload.
     */
    interface IDataMessageListener {
        fun onSendMessageRes(resCode: Int, dataMessage: DataMessage?)
        fun onReceivedMessage(messages: List<DataMessage>?)
    }

    interface IMemberStatusListener {
        fun onMemberStatus(message: MemberStatusMessage)
    }
}
