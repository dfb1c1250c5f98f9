package com.meituan.ai.multiinteraction.sdk.api

import android.content.Context
import com.dianping.sdk.pike.PikeClient
import com.dianping.sdk.pike.PikeConfig
import com.google.gson.Gson
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.api.model.ReleaseConversationData
import com.meituan.ai.multiinteraction.sdk.conversation.ConversationHelper
import com.meituan.ai.multiinteraction.sdk.conversation.ConversationManager
import com.meituan.ai.multiinteraction.sdk.listener.PikeMessageReceiver
import com.meituan.ai.multiinteraction.sdk.monitor.MultiModalMonitor
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog
import com.meituan.ai.multiinteraction.sdk.util.PermissionUtil

/**
 * 多模交互 SDK 客户端实现类
 * 继承自 MultiModalClient
 *
 * 对请求做环境、权限和视频配置校验后，交由 ConversationManager 处理
 */
class MultiModalClientImpl : MultiModalClient() {
    companion object {
        const val TAG = "MultiModalClientImpl"
    }

    /**
     * Written only inside the synchronized init, but read through checkEnv by methods that are not
     * synchronized, so it must stay volatile for those readers to see the change.
     */
    @Volatile
    private var initialized = false

    /**
     * 已初始化且 PikeClient 可用时返回 true
     */
    private fun checkEnv(): Boolean {
        // Both must hold: the flag alone is not enough if pikeClient was never stored.
        val clientEnv = initialized && MultiModalContext.pikeClient != null
        MultiModelLog.reportLogan("MultiModalClientImpl，checkEnv,{0},{1}", initialized, MultiModalContext.pikeClient != null)
        return if (!clientEnv) false else true
    }

    @Synchronized
    override fun createConversation(
        context: Context,
        param: CreateConversationParam,
        callback: ConversationCallback
    ) {
        // Checks run in a fixed order: environment, record permission, camera permission, then
        // video config. The first failure reports its own error code and returns, so the later
        // checks never run.
        if (!checkEnv()) {
            val initError = MultiModalError.INIT_ERROR
            callback.onFailure(initError.code, initError.message)
            return
        }

        val permissionUtil = PermissionUtil
        var checkResult = permissionUtil.checkRecordPermission(context, param.privacyToken)
        if (!checkResult) {
            val recordError = MultiModalError.RECORD_PERMISSION_ERROR
            callback.onFailure(recordError.code, recordError.message)
            return
        }

        checkResult = permissionUtil.checkCameraPermission(context, param.privacyToken, param)
        if (!checkResult) {
            val cameraError = MultiModalError.CAMERA_PERMISSION_ERROR
            callback.onFailure(cameraError.code, cameraError.message)
            return
        }

        val errorInfo = ConversationHelper.checkVideoConfig(param)
        if (errorInfo != null) {
            callback.onFailure(errorInfo.code, errorInfo.message)
            return
        }

        // Stored only after every check has passed, and before the manager is asked to create. A
        // later create replaces it, and releaseConversation clears it.
        MultiModalContext.createCallback = callback
        ConversationManager.createConversation(param)
    }

    @Synchronized
    override fun init(context: Context, appId: Int, uuid: String): Boolean {
        // A repeat call returns true without touching its arguments, so a different uuid passed
        // later is ignored. It also skips the monitor report below.
        if (initialized) {
            return true
        }
        try {
            val builder = PikeConfig.Builder()
            builder.a = "assistant.multimodal.interaction"
            builder.b = uuid

            val pikeClient = PikeClient.s(context, builder.a())
            pikeClient.t = PikeMessageReceiver()
            pikeClient.m()

            MultiModalContext.init(context, uuid, pikeClient)

            // Set only after MultiModalContext.init completes, so a throw at any earlier step
            // leaves checkEnv false.
            initialized = true
            MultiModelLog.reportLogan("MultiModalClientImpl，初始化成功")
        } catch (e: Exception) {
            initialized = false
            MultiModelLog.reportError(e.javaClass, TAG, "初始化失败，error:" + e)
        }

        // Reported once per first-time attempt, whether it succeeded or failed.
        MultiModalMonitor.reportInit(appId, initialized)

        return initialized
    }

    /**
     * Interrupts the on-going conversation.
     */
    override fun interruptConversation() {
        // When not initialised this returns silently: no error is surfaced and nothing goes to the
        // monitor. Not synchronized, unlike create and release.
        if (!checkEnv()) {
            return
        }
        ConversationManager.interruptConversation()
        MultiModalMonitor.reportInterrupt()
    }

    /**
     * Suspends the on-going conversation.
     *
     * Call [resumeConversation] to resume it.
     */
    override fun pauseConversation() {
        if (!checkEnv()) {
            return
        }
        ConversationManager.pauseConversation()
        MultiModalMonitor.reportPause()
    }

    /**
     * Releases the on-going conversation.
     *
     * @return `true` if the release succeeded.
     */
    @Synchronized
    override fun releaseConversation(): Boolean {
        if (!checkEnv()) {
            return false
        }

        val param = ReleaseConversationData()
        param.reason = "用户主动挂断"
        // 0 matches MultiModalConstants.RESULT_SUCCESS; any other value means failure.
        val result = ConversationManager.releaseConversation(param, false)
        // Cleared whatever the release result, so a failed release also drops the create callback.
        MultiModalContext.createCallback = null
        return result == 0
    }

    /**
     * Resumes the on-going conversation.
     */
    override fun resumeConversation() {
        if (!checkEnv()) {
            return
        }
        ConversationManager.resumeConversation()
        MultiModalMonitor.reportResume()
    }

    /**
     * Sends a comment message.
     *
     * @param conversationId The ID of the conversation.
     * @param type The comment type.
     * @param comment The comment content, may be `null`.
     */
    override fun sendCommentMessage(
        conversationId: String,
        type: Int,
        comment: Map<String, Any>?
    ): String? {
        // Returns "" when not initialised but null on an exception, so callers can tell the two
        // cases apart.
        if (!checkEnv()) {
            return ""
        }

        return try {
            var commentParams = comment
            val result: String?
            if (commentParams != null) {
                val gson = Gson()
                val jsonElement = gson.toJsonTree(commentParams)
                // Gson turns a Map into a JSON object. Any failure here is caught below and yields
                // null.
                val jsonObject = jsonElement.asJsonObject
                result = ConversationManager.sendCommentMessage(conversationId, type, jsonObject)
            } else {
                // A null comment is passed on as null, not as an empty object.
                result = ConversationManager.sendCommentMessage(conversationId, type, null)
            }
            result
        } catch (e: Exception) {
            MultiModelLog.reportError(e.javaClass, TAG, "sendCommentMessage异常，error:" + e)
            null
        }
    }

    /**
     * Sends a data message.
     *
     * @param bizData The message content.
     */
    override fun sendDataMessage(bizData: Map<String, Any>): String? {
        if (!checkEnv()) {
            return ""
        }

        return try {
            val gson = Gson()
            val jsonElement = gson.toJsonTree(bizData)
            val jsonObject = jsonElement.asJsonObject
            val result = ConversationManager.sendDataMessage(jsonObject)
            result
        } catch (e: Exception) {
            MultiModelLog.reportError(e.javaClass, TAG, "sendDataMessage异常，error:" + e)
            null
        }
    }

    /**
     * Enables debug log.
     *
     * @param debugLog `true`/`false`
     */
    override fun enableDebugLog(debugLog: Boolean) {
        // This method and the ones below skip checkEnv and go straight to ConversationManager, so
        // they can be called before init.
        MultiModelLog.setDebugLog(debugLog)
    }

    /**
     * Registers a conversation listener.
     *
     * @param conversationListener A [MultiModalClient.IConversationListener] instance to set.
     */
    override fun registerConversationListener(conversationListener: MultiModalClient.IConversationListener) {
        ConversationManager.setConversationListener(conversationListener)
    }

    /**
     * Registers a data message listener.
     *
     * @param dataMessageListener A [MultiModalClient.IDataMessageListener] instance to set.
     */
    override fun registerDataMessageListener(dataMessageListener: MultiModalClient.IDataMessageListener) {
        ConversationManager.dataMessageListener = dataMessageListener
    }

    /**
     * Registers a member status listener.
     *
     * @param memberStatusListener A [MultiModalClient.IMemberStatusListener] instance to set.
     */
    override fun registerMemberStatusListener(memberStatusListener: MultiModalClient.IMemberStatusListener) {
        ConversationManager.setMemberStatusListener(memberStatusListener)
    }

    /**
     * Registers a message listener.
     *
     * @param messageListener A [MultiModalClient.IMessageListener] instance to set.
     */
    override fun registerMessageListener(messageListener: MultiModalClient.IMessageListener) {
        ConversationManager.messageListener = messageListener
    }

    /**
     * Sets the rotation of the video frames captured by the rear and front camera.
     *
     * @param rearRotation Rotation for the rear camera.
     * @param frontRotation Rotation for the front camera.
     */
    override fun setVideoFrameRotation(rearRotation: Int, frontRotation: Int) {
        ConversationManager.setVideoFrameRotation(rearRotation, frontRotation)
    }

    /**
     * Enables or disables local video.
     *
     * @param enableLocalVideo Determines whether to enable local video.
     */
    override fun setupLocalVideo(enableLocalVideo: Boolean) {
        ConversationManager.setupLocalVideo(enableLocalVideo)
    }

    /**
     * Starts screen sharing.
     */
    override fun startShareScreen() {
        ConversationManager.startShareScreen()
    }

    /**
     * Stops screen sharing.
     */
    override fun stopShareScreen() {
        ConversationManager.stopShareScreen()
    }

    /**
     * Switches between front and rear cameras.
     */
    override fun switchCamera() {
        ConversationManager.switchCamera()
    }

    /**
     * Takes a snapshot.
     *
     * @param filePath The path of the file to save the snapshot to.
     */
    override fun takeSnapshot(filePath: String) {
        ConversationManager.takeSnapshot(filePath)
    }

    /**
     * Updates the VideoViewProvider.
     *
     * @param videoViewProvider The VideoViewProvider.
     */
    override fun updateVideoViewProvider(videoViewProvider: VideoViewProvider) {
        ConversationManager.updateVideoViewProvider(videoViewProvider)
    }
}
