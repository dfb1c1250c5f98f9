/*
 * Parses each Horn config push from JSON into HornConfigData and hands it to HornMonitor. If
 * anything throws, such as malformed JSON, it logs locally only when logging is enabled and
 * reports the exception class.
 */
package com.meituan.ai.speech.sdk.horn

import android.util.Log
import com.google.gson.Gson
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.android.common.horn.HornCallback

class HornConfigCallback : HornCallback {
    override fun onChanged(enable: Boolean, result: String?) {
        try {
            ASRLog.reportLogan("HornConfig:{0}", result)
            val gson = Gson()
            val configData = gson.fromJson(result, HornConfigData::class.java)
            HornMonitor.handleHornConfigData(configData)
        } catch (e: Exception) {
            // Passing null clears the cached app keys and resets the ratio to 4, so a bad payload
            // leaves no stale settings.
            HornMonitor.handleHornConfigData(null)
            val message = "[HornMonitor Failed] msg=${e.message}"
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[]", message)
            }
            ASRLog.reportError(e.javaClass, "SpeechASR", "获取horn异常")
        }
    }
}
