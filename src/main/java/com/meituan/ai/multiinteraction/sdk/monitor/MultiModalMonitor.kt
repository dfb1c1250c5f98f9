/*
 * Single entry point for conversation lifecycle monitoring: each call writes a local log line.
 * Create, release and init calls also forward to StatisticReport, and create success and failure
 * go to BabelReport as well.
 */
package com.meituan.ai.multiinteraction.sdk.monitor

import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.util.MultiModelLog

object MultiModalMonitor {
    fun reportInterrupt(){
        MultiModelLog.reportLogan("调用打断会话")
    }

    fun reportPause(){
        MultiModelLog.reportLogan("调用暂停会话")
    }

    fun reportResume(){
        MultiModelLog.reportLogan("调用恢复会话")
    }

    fun reportCreate(param: CreateConversationParam) {
        MultiModelLog.reportLogan("调用创建会话")
        StatisticReport.reportCreate(param)
    }

    fun reportCreateFailed(param: CreateConversationParam?,errCode: Int, errMsg: String?){
        MultiModelLog.reportLogan("创建会话失败回调,{0},{1}", errCode, errMsg)
        // Without the param, no statistics or Babel metrics are sent, only the log line.
        param?.let {
            StatisticReport.reportCreateFailed(it, errCode, errMsg)
            BabelReport.reportCreateFailed(it.appKey, errCode, errMsg)
        }
    }

    /**
     * 创建会话成功回调
     */
    fun reportCreateSuccess(param: CreateConversationParam?, conversationId: String, startTime: Long){
        MultiModelLog.reportLogan("创建会话成功回调")
        param?.let {
            StatisticReport.reportCreateSuccess(it, conversationId)
            BabelReport.reportCreateSuccess(param.appKey, param.botId)
            // startTime must come from System.currentTimeMillis; for example, a start of 1000 and
            // a current time of 1350 give a duration of 350 ms.
            val duration = System.currentTimeMillis() - startTime
            MultiModelLog.reportLogan("创建会话耗时：{0}", duration)
            BabelReport.reportCreateDuration(it.appKey, it.botId, duration)
        }
    }

    fun reportRelease(appKey: String?,conversationId: String?, result: Int){
        MultiModelLog.reportLogan("调用结束会话,{0}", result)
        StatisticReport.reportRelease(appKey, conversationId, result)
    }

    fun reportInit(appId: Int, result: Boolean){
        // The boolean becomes 1 for success and -1 for failure.
        StatisticReport.reportInit(appId, if(result) 1 else -1)
    }
}
