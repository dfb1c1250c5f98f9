/*
 * Formats log text and sends it to the Logan network log and, while debug logging is on, also to
 * Logcat and the code-log error channel. reportError and reportLogan are the entry points, and
 * text goes through MessageFormat with a fallback. The debug flag is shared object state that
 * setDebugLog can change at any time.
 */
package com.meituan.ai.speech.sdk.utils

import android.util.Log
import com.dianping.codelog.NovaCodeLog
import com.dianping.networklog.Logan
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.MessageFormat
import java.util.Arrays

object ASRLog {
    /**
     * Starts true, so console and code-log output happen until setDebugLog(false) is called.
     */
    private var debugLog = true
    private const val TAG = "SpeechAsrLog"

    private fun buildMessageLog(log: String?, vararg args: Any?): String {
        return "【◎Thread: " + Thread.currentThread().name + "】" +
                " Log：" + log +
                (if (args.isNotEmpty()) " ，Args：" + Arrays.toString(args) else "")
    }

    private fun buildMessage(message: String, vararg args: Any?): String {
        if (args != null && args.size > 0) {
            try {
                // For example "id={0}" with args (7) gives "id=7".
                return MessageFormat.format(message, *args)
            } catch (e: Exception) {
                // A malformed pattern does not throw out of logging; the line becomes the
                // exception message plus the raw pattern and args.
                return "" + e.message + " -> 【" + message + Arrays.toString(args) + "】"
            }
        }
        return message
    }

    private fun buildMessage(throwable: Throwable?, message: String?, vararg args: Any?): String {
        val msg = StringBuilder()
        msg.append(if (message == null) null else buildMessage(message, args))
        if (throwable != null) {
            msg.append('\n')
            msg.append(ASRLog.getStackTraceString(throwable))
        }
        return msg.toString()
    }

    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }
        var t: Throwable? = tr
        // Walks the whole cause chain; any UnknownHostException in it suppresses the trace and
        // yields an empty string.
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun reportError(clazz: Class<*>?, tag: String?, log: String) {
        if (debugLog) NovaCodeLog.logError(clazz, tag, log)
        ASRLog.reportLogan(log)
    }

    fun reportLogan(log: String, vararg objects: Any?) {
        val logMsg = ASRLog.buildMessage(log, *objects)
        val tags = arrayOf(TAG)
        // Logan receives every message regardless of debugLog.
        Logan.w(logMsg, 3, tags)
        if (debugLog) Log.e(tags[0], logMsg)
    }

    fun setDebugLog(enableDebug: Boolean) {
        ASRLog.debugLog = enableDebug
    }
}
