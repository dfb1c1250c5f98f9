/*
 * Sends create-conversation metrics through the Babel logging library: each public report fills an
 * optional map and calls reportBabelLog, which builds a kitefly Log under the given tag and passes
 * it to Babel.c. Success and failure share one tag with values 1 and 0, so averaging that tag
 * gives the success ratio. Duration goes under a separate tag.
 */
package com.meituan.ai.multiinteraction.sdk.monitor

import com.meituan.android.common.babel.Babel
import com.meituan.android.common.kitefly.Log

import java.util.HashMap

object BabelReport {

    private fun reportBabelLog(type: String, value: Long, optional: Map<String, Any>){
        // Any exception while building or handing over the log is swallowed, so a reporting
        // problem never reaches the caller.
        try {
            val build = Log.Builder("").tag(type)
                .value(value.toDouble())
                .optional(optional)
                .generalChannelStatus(true)
                .build()
            Babel.c(build)
        } catch (e: Exception){
            // 上报失败时忽略
        }
    }

    fun reportCreateFailed(appKey: String, errorCode: Int, errorMsg: String?){
        val optional = HashMap<String, Any>()
        optional["appKey"] = appKey
        optional["errorCode"] = errorCode
        optional["errorMsg"] = errorMsg ?: ""
        reportBabelLog(CREATE_CONVERSATION_SUCCESS_RADIO, (0).toLong(), optional)
    }

    fun reportCreateSuccess(appKey: String, appSecret: String){
        val optional = HashMap<String, Any>()
        optional["appKey"] = appKey
        optional["appSecret"] = appSecret
        reportBabelLog(CREATE_CONVERSATION_SUCCESS_RADIO, (1).toLong(), optional)
    }

    fun reportCreateDuration(appKey: String, appSecret: String, duration: Long){
        val optional = HashMap<String, Any>()
        optional["appKey"] = appKey
        optional["appSecret"] = appSecret
        reportBabelLog(CREATE_CONVERSATION_TIME, duration, optional)
    }
    private const val CREATE_CONVERSATION_SUCCESS_RADIO = "multi.interaction.create.success.ratio"
    private const val CREATE_CONVERSATION_TIME = "multi.interaction.create.conversation.time"
}
