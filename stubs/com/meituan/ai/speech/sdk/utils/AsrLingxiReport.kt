// Stands in for the speech SDK's event reporter: writes the events to the log instead of the report server.
package com.meituan.ai.speech.sdk.utils

object AsrLingxiReport {
    fun failEventReport(appKey: String, sessionId: String, code: Int, reason: String, audioFormat: String) {
        ASRLog.reportLogan("AsrLingxiReport fail,{0},{1},{2},{3},{4}", appKey, sessionId, code, reason, audioFormat)
    }

    fun autoStopAfterOvertimeEventReport(appKey: String, sessionId: String, audioFormat: String) {
        ASRLog.reportLogan("AsrLingxiReport overtime,{0},{1},{2}", appKey, sessionId, audioFormat)
    }
}
