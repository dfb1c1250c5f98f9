/*
 * Drives one conversation at a time through its lifecycle, keeping all state in this singleton's
 * fields. createConversation clears earlier state, makes a local id, sends the establish message
 * and arms a UI-thread timeout. When conversation info comes back, createRtcService checks it,
 * creates the RTC service, reports success or failure through MultiModalContext.createCallback,
 * and returns the RTC result in an ack message. resetData wipes the state after a failure, a
 * timeout or a release. Sending, pausing, resuming and interrupting do nothing unless both localId
 * and conversationId are non-blank; only the create, RTC-create and release methods are
 * synchronized.
 */
package com.meituan.ai.multiinteraction.sdk.conversation

import com.google.gson.JsonObject
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient.IConversationListener
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient.IDataMessageListener
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient.IMemberStatusListener
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient.IMessageListener
import com.meituan.ai.multiinteraction.sdk.api.MultiModalContext
import com.meituan.ai.multiinteraction.sdk.api.MultiModalError
import com.meituan.ai.multiinteraction.sdk.api.VideoViewProvider
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.api.model.DataMessage
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusMessage
import com.meituan.ai.multiinteraction.sdk.api.model.ReleaseConversationData
import com.meituan.ai.multiinteraction.sdk.listener.ICreateConversationListener
import com.meituan.ai.multiinteraction.sdk.message.SendMessageService
import com.meituan.ai.multiinteraction.sdk.monitor.MultiModalMonitor
import com.meituan.ai.multiinteraction.sdk.rtc.RTCHelper
import com.meituan.ai.multiinteraction.sdk.rtc.RTCManager
import com.meituan.ai.multiinteraction.sdk.rtc.VideoFrameRotationManager
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import com.meituan.ai.multiinteraction.sdk.util.RandomUtil
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils

object ConversationManager : ICreateConversationListener {

    private const val TAG = "ConversationManager"
    /**
     * Comes from the server's ConversationInfo in createRtcService and is cleared by resetData, so
     * it is non-null only between a received create and the next reset.
     */
    private var conversationId: String? = null
    /**
     * Set only by createConversation; a null value tells createRtcService that no create is
     * pending, for example after a timeout has already reset the state.
     */
    private var localId: String? = null
    /**
     * Read by the timeout runnable; if it is still false when the delay ends, the create is
     * treated as timed out.
     */
    private var joinChannelSuccess = false
    /**
     * Holds the posted timeout runnable so it can later be removed by reference.
     */
    private var checkConnectTimeout: Runnable? = null
    private var conversationListener: IConversationListener? = null
    /**
     * Timeout in seconds, taken from the create param; it is multiplied by 1000 when posted, so
     * the default 120 gives a 120000 ms delay.
     */
    private var connectTimeout = 120L
    private var param: CreateConversationParam? = null
    private var createStartTime = 0L
    var messageListener: IMessageListener? = null
    var dataMessageListener: IDataMessageListener? = null
    private var memberStatusListener: IMemberStatusListener? = null
    /**
     * 检查会话是否有效
     */
    private fun idInvalid(): Boolean {
        // Checks localId before conversationId, so when both are missing only the localId case is
        // logged; returns true when either is null or blank.
        when {
            localId.isNullOrBlank() -> {
                MultiModelLog.reportLogan("${TAG}，checkConversation : localId is null")
                return true
            }
            conversationId.isNullOrBlank() -> {
                MultiModelLog.reportLogan("${TAG}，checkConversation : conversationId is null")
                return true
            }
            else -> {
                return false
            }
        }
    }

    private fun resetData() {
        MultiModelLog.reportLogan("${TAG}，resetData")
        // The pending runnable must be removed before its reference is nulled, or it would stay
        // posted and could fire onTimeout against a later conversation.
        checkTimeoutCancel()
        conversationId = null
        localId = null
        joinChannelSuccess = false
        checkConnectTimeout = null
        param = null
        createStartTime = 0
        VideoFrameRotationManager.reset()
    }

    private fun checkConnectTimeout() {
        // When it fires without a joined channel, onTimeout reports failure and resets the state,
        // and the RTC service is released after that.
        checkConnectTimeout = Runnable {
            if (joinChannelSuccess.not()) {
                this.onTimeout()
                RTCManager.getRTCService()?.release()
                MultiModelLog.reportLogan("${TAG}，语音通话连接超时，退出")
            }
        }
        UIHandlerUtils.runOnUiThreadDelayed(checkConnectTimeout, connectTimeout * 1000)

    }

    private fun checkTimeoutCancel() {
        // Removes the runnable by reference, so it has to run while checkConnectTimeout still
        // points to the posted runnable.
        UIHandlerUtils.removeRunnable(checkConnectTimeout)
    }

    /**
     * 创建会话
     */
    @Synchronized
    fun createConversation(param: CreateConversationParam) {
        // Resetting first drops any stale ids, param and pending timeout left by an earlier
        // conversation before new values are stored.
        resetData()
        createStartTime = System.currentTimeMillis()
        this.param = param
        connectTimeout = param.connectTimeout
        // Built from the current time and a random number, e.g. localId_<millis>_<random>.
        localId = "localId_${System.currentTimeMillis()}_${RandomUtil.generateRandomNum()}"
        MultiModelLog.reportLogan("${TAG}，创建会话，{0},{1}", localId, connectTimeout)
        SendMessageService.getInstance().sendEstablishMessage(param)
        // Armed only after the establish message is sent; it is cancelled by onCreateSuccess or by
        // any reset.
        checkConnectTimeout()
        MultiModalMonitor.reportCreate(param)
    }

    /**
     * 根据会话信息创建RTC
     */
    @Synchronized
    fun createRtcService(conversationInfo: ConversationInfo?) {
        // Each failure branch goes through onCreateFailed, which resets all state, and none of
        // them sends an establish ack.
        when {
            localId == null -> {
                callbackFailed(MultiModalError.CONVERSATION_NOT_EXIST, "")
                MultiModelLog.reportLogan("${TAG}，createRtcService localId is null")
            }
            conversationInfo == null -> {
                callbackFailed(MultiModalError.CREATE_CONVERSATION_ERROR, "")
                MultiModelLog.reportLogan("${TAG}，createRtcService conversationInfo is null")
            }
            param == null -> {
                callbackFailed(MultiModalError.CREATE_CONVERSATION_ERROR, "")
                MultiModelLog.reportLogan("${TAG}，createRtcService param is null")
            }

            else -> {
                // Assigned before the idInvalid check so that a blank id from the server is
                // reported as CONVERSATION_ID_INVALID.
                this.conversationId = conversationInfo.conversationId
                // 判断会话对象是否有效
                if (idInvalid()) {
                    callbackFailed(MultiModalError.CONVERSATION_ID_INVALID, "")
                    return
                }
                // 失败回调会清空conversationId，先保存用于回执
                val currentConversationId = conversationId!!
                val agoraInfo = conversationInfo.rtcInfo
                if (agoraInfo == null) {
                    MultiModelLog.reportLogan("${TAG}，createRtcService rtcInfo is null")
                    callbackFailed(MultiModalError.AGORA_PARAM_ERROR, "")
                    return
                }
                MultiModelLog.reportLogan(
                    "${TAG}，conversationInfo :{0},{1},{2},{3},{4}",
                    conversationInfo.rtcType,
                    "***",
                    agoraInfo.agoraAppId,
                    agoraInfo.agoraChannel,
                    agoraInfo.agoraChannel
                )

                //初始化rtc
                RTCManager.initService(conversationInfo.rtcType)
                val rtcService = RTCManager.getRTCService()
                // Stays 0 only when the service's create returns 0; a missing service is treated
                // as RTC_SERVICE_NULL's code.
                var rtcCreateResult = 0
                //连接rtc
                if(rtcService != null) {
                    rtcCreateResult = rtcService.create(conversationInfo, param!!)
                } else {
                    rtcCreateResult = MultiModalError.RTC_SERVICE_NULL.code
                }

                var errMsg: String? = null

                // A non-zero result is reported as AGORA_ERROR with the code appended, e.g. a
                // result of -2 gives the error message followed by " agora code：-2". This failure
                // path resets all state, while the success path keeps it.
                if (rtcCreateResult != 0) {
                    joinChannelSuccess = false
                    val e: MultiModalError
                    e = MultiModalError.AGORA_ERROR
                    errMsg = e.message + " agora code：" + rtcCreateResult
                    callbackFailed(e, errMsg)
                } else {
                    joinChannelSuccess = true
                    onCreateSuccess(conversationInfo)
                }
                // The ack is sent on both paths, using the saved id because a failure has already
                // cleared conversationId; errMsg is null on success.
                SendMessageService.getInstance().sendEstablishAckMessage(
                    currentConversationId,
                    rtcCreateResult,
                    errMsg
                )
            }
        }
    }

    private fun callbackFailed(error: MultiModalError, errMsg: String?) {
        // Blank text falls back to the error's own message; in createRtcService, only the RTC
        // failure passes text.
        if (errMsg.isNullOrBlank()) {
            onCreateFailed(error.code, error.message)
        } else {
            onCreateFailed(error.code, errMsg)
        }
    }

    /**
     * 处理创建会话失败
     */
    override fun onCreateFailed(errCode: Int, errMsg: String) {
        // The monitor must read param before resetData clears it, so the reset comes last.
        MultiModalContext.createCallback?.onFailure(errCode, errMsg)
        MultiModalMonitor.reportCreateFailed(param, errCode, errMsg)
        resetData()
    }
    /**
     * Keeps the conversation state and only cancels the timeout, so the runnable will not later
     * report a timeout.
     */
    override fun onCreateSuccess(conversationInfo: ConversationInfo) {
        MultiModalContext.createCallback?.onSuccess(conversationInfo)
        MultiModalMonitor.reportCreateSuccess(param,conversationInfo.conversationId,createStartTime)
        checkTimeoutCancel()

    }

    override fun onTimeout() {
        // Reached from the timeout runnable; it reports CREATE_CONVERSATION_TIMEOUT and then
        // clears all state.
        val err = MultiModalError.CREATE_CONVERSATION_TIMEOUT
        MultiModalContext.createCallback?.onFailure(err.code, err.message)
        MultiModalMonitor.reportCreateFailed(param, err.code, err.message)
        resetData()
    }

    @Synchronized
    fun releaseConversation(releaseConversationData: ReleaseConversationData?, serverRelease: Boolean): Int {
        MultiModelLog.reportLogan("${TAG}，releaseConversation,{0}", serverRelease)
        // res is the RTC release result, or 0 when no RTC service exists.
        var res = RTCManager.getRTCService()?.release() ?: 0
        // A server-started release only notifies the listener with the reason; a local release
        // sends a release message if a conversation id is present.
        if (serverRelease) {
            //释放
            conversationListener?.onServerRelease(releaseConversationData?.reason)
        } else {
            // 发送退出消息
            conversationId?.let { SendMessageService.getInstance().sendReleaseMessage(it) }
        }
        // Reported before resetData so that appKey and conversationId are still available.
        MultiModalMonitor.reportRelease(param?.appKey,conversationId,res)
        resetData()
        return res
    }

    /**
     * 发送数据消息
     */
    fun sendDataMessage(bizData: JsonObject): String {
        // Returns an empty string when there is no valid conversation; otherwise it returns
        // whatever the message service returns.
        if (idInvalid()) {
            return ""
        }
        conversationId?.let {
            return SendMessageService.getInstance().sendDataMessage(it, bizData)
        }
        return ""
    }

    /**
     * Does nothing when no data listener is set; otherwise it overwrites the message id and
     * delivers the message as a one-element list.
     */
    fun receiveDataMessage(dataMessage: DataMessage?, messageId: String) {
        if (dataMessage == null) {
            return
        }
        try {
            if (dataMessageListener != null) {
                //设置自定义消息id
                dataMessage.messageId = messageId
                val receiveMsg = mutableListOf<DataMessage>()
                receiveMsg.add(dataMessage)
                dataMessageListener?.onReceivedMessage(receiveMsg)
            }
        } catch (e: Exception) {
            MultiModelLog.reportError(e.javaClass, "receiveDataMessage", "消息回调异常，error:$e")
        }
    }

    fun receiveStatusMessage(memberStatusMessage: MemberStatusMessage?) {
        if (memberStatusMessage == null) {
            return
        }
        try {
            // Listener exceptions are caught and logged in the same way as in receiveDataMessage.
            memberStatusListener?.onMemberStatus(memberStatusMessage)
        } catch (e: Exception) {
            MultiModelLog.reportError(e.javaClass, "receiveStatusMessage", "消息回调异常，error:$e")
        }
    }

    /**
     * 发送中断消息。
     */
    fun interruptConversation() {
        // Silently ignored unless both localId and conversationId are set.
        if (idInvalid()) {
            return
        }
        conversationId?.let { SendMessageService.getInstance().sendInterruptMessage(it) }
    }

    /**
     * 恢复会话能力
     */
    fun resumeConversation() {
        // The resume message is sent first, then the RTC service is resumed; both are skipped when
        // the ids are invalid.
        if (idInvalid()) {
            return
        }
        conversationId?.let { SendMessageService.getInstance().sendResumeMessage(it) }
        RTCManager.getRTCService()?.resume()
    }

    /**
     * Has no idInvalid guard and uses the caller's id instead of the stored conversationId.
     */
    fun sendCommentMessage(conversionId: String, type: Int, comment: JsonObject?): String {
        return SendMessageService.getInstance().sendCommentMessage(conversionId,type,comment)
    }

    /**
     * 暂停会话能力
     */
    fun pauseConversation() {
        // Mirrors resumeConversation: it sends a pause message and then pauses the RTC service.
        if (idInvalid()) {
            return
        }
        conversationId?.let { SendMessageService.getInstance().sendPauseMessage(it) }
        RTCManager.getRTCService()?.pause()
    }

    /**
     * 设置会话状态监听
     */
    fun setConversationListener(iConversationListener: IConversationListener) {
        // The listener is kept here for onServerRelease and is also registered with RTCManager.
        MultiModelLog.reportLogan("${TAG}，setConversationListener()")
        conversationListener = iConversationListener
        RTCManager.registerConversionListener(iConversationListener)
    }

    fun setMemberStatusListener(memberStatusListener: IMemberStatusListener) {
        this.memberStatusListener = memberStatusListener
    }

    fun setupLocalVideo(enableLocalVideo: Boolean) {
        MultiModelLog.reportLogan("${TAG}，setupLocalVideo(),{0}",enableLocalVideo)
        RTCManager.getRTCService()?.setupLocalVideo(enableLocalVideo)
    }

    fun switchCamera() {
        // Works only while a create param is stored and RTCHelper reports video as enabled for it;
        // otherwise it logs and returns.
        if (param == null || RTCHelper.enableVideo(param!!).not()) {
            MultiModelLog.reportLogan("${TAG}，switchCamera() fail")
            return
        }
        val res = RTCManager.getRTCService()?.switchCamera()
        MultiModelLog.reportLogan("${TAG}，switchCamera() :{0}", res)
    }

    fun updateVideoViewProvider(videoViewProvider: VideoViewProvider) {
        val res = RTCManager.getRTCService()?.updateVideoViewProvider(videoViewProvider)
        MultiModelLog.reportLogan("${TAG}，updateVideoViewProvider() :{0}", res)
    }

    fun setVideoFrameRotation(rearRotation: Int, frontRotation: Int) {
        RTCManager.setVideoFrameRotation(rearRotation, frontRotation)
    }

    fun startShareScreen() {
        RTCManager.getRTCService()?.startShareScreen()
    }

    fun stopShareScreen() {
        RTCManager.getRTCService()?.stopShareScreen()
    }

    fun takeSnapshot(filePath: String) {
        RTCManager.getRTCService()?.takeSnapshot(filePath)
    }
}
