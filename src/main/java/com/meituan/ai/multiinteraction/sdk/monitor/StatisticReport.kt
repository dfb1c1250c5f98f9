/*
 * Reports SDK events such as init, conversation create, create result and release to the
 * Statistics channel as model clicks. Each public method builds a label map, starting from
 * getBaseLab where it has a param, and baseEventReport writes it on a single background thread.
 * Callers therefore never block, and events are written in the order they were submitted.
 */
package com.meituan.ai.multiinteraction.sdk.monitor

import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.android.common.statistics.Statistics

import java.util.HashMap
import java.util.concurrent.Executors

object StatisticReport {
    /**
     * 初始化
     */
    private const val SDK_INIT_BID = "b_smartassistant_multi_interaction_init_mc"
    /**
     * 创建会话
     */
    private const val CREATE_CONVERSATION_BID = "b_smartassistant_create_conversation_mc"
    private const val CREATE_CONVERSATION_RESULT_BID =
        "b_smartassistant_create_conversation_result_mc"

    /**
     * 关闭会话
     */
    private const val RELEASE_CONVERSATION_BID = "b_smartassistant_release_conversation_mc"
    private const val SPEECH_SDK_LING_XI_CATEGORY = "smartassistant"

    /**
     * c端代码中获取
     */
    private const val SDK_CID = "c_smartassistant_ai_speech_multi_interaction_sdk"
    /**
     * One worker thread runs every write, which keeps the writes in submission order and off the
     * caller's thread.
     */
    private var performThreadPool = Executors.newSingleThreadExecutor()

    private fun getBaseLab(
        appKey: String?, appSecret: String?
    ): MutableMap<String, Any?> {
        // A null appKey stays null in this map, unlike reportRelease, which stores an empty string
        // in its place.
        val lab: MutableMap<String, Any?> = HashMap()
        lab["appKey"] = appKey
        return lab
    }

    /**
     * 创建会话
     */
    fun reportCreate(param: CreateConversationParam){
        val lab = getBaseLab(param.appKey, param.appSecret)
        lab["rtcType"] = param.rtcType
        // The TTS fields are added only when a config exists, and any missing field within it
        // becomes an empty string.
        if (param.ttsConfig != null) {
            lab["voiceName"] = param.ttsConfig?.voiceName ?: ""
            lab["volume"] = param.ttsConfig?.volume ?: ""
            lab["speed"] = param.ttsConfig?.speed ?: ""
        }
        lab["enableVideo"] = param.enableVideo
        lab["bizData"] = param.bizData ?: ""
        baseEventReport(CREATE_CONVERSATION_BID, lab)
    }

    /**
     * 创建会话失败回调
     */
    fun reportCreateFailed(param: CreateConversationParam, errorCode: Int, errorMsg: String?){
        val lab = getBaseLab(param.appKey, param.appSecret)
        lab["errorCode"] = errorCode
        lab["errorMsg"] = errorMsg ?: ""
        // Create results share one event ID and are told apart by result: 0 for failure and 1 for
        // success.
        lab["result"] = 0
        baseEventReport(CREATE_CONVERSATION_RESULT_BID, lab)
    }

    /**
     * 创建会话成功回调
     */
    fun reportCreateSuccess(param: CreateConversationParam, conversationId: String){
        val lab = getBaseLab(param.appKey, param.appSecret)
        lab["conversationId"] = conversationId
        lab["result"] = 1
        baseEventReport(CREATE_CONVERSATION_RESULT_BID, lab)
    }

    /**
     * 关闭会话
     */
    fun reportRelease(appKey: String?, conversationId: String?, result: Int){
        val lab: MutableMap<String, Any> = HashMap()
        lab["appKey"] = appKey ?: ""
        lab["conversationId"] = conversationId ?: ""
        lab["result"] = result
        baseEventReport(RELEASE_CONVERSATION_BID, lab)
    }

    /**
     * SDK初始化
     */
    fun reportInit(appId: Int, result: Int){
        val lab: MutableMap<String, Any> = HashMap()
        lab["appId"] = appId
        lab["result"] = result
        baseEventReport(SDK_INIT_BID, lab)
    }

    private fun baseEventReport(valBid: String, valLab: Map<String, Any?>) {
        performThreadPool.submit(object : Runnable {
            override fun run() {
                // If no channel is returned for the category, the event is silently dropped.
                val ch = Statistics.getChannel(SPEECH_SDK_LING_XI_CATEGORY)
                ch?.writeModelClick("", valBid, valLab, SDK_CID)
            }
        })
    }
}
