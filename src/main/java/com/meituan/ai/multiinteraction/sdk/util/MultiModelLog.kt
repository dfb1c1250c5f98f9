/*
 * Acts as the shared logging sink. reportError sends the text to the code log only while debugLog
 * is on, then always passes it to reportLogan. reportLogan formats the text with MessageFormat,
 * writes it to Logan under TAG, and mirrors it to Logcat while debugLog is on. debugLog starts
 * true and is shared process-wide, so setDebugLog switches both debug paths at once.
 */
package com.meituan.ai.multiinteraction.sdk.util

import android.util.Log
import com.dianping.codelog.NovaCodeLog
import com.dianping.networklog.Logan
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.MessageFormat
import java.util.Arrays

object MultiModelLog {

    private var TAG = "MultiModelLog"

    private var debugLog = true

    fun reportError(clazz: Class<*>?, tag: String?, log: String) {
        if (debugLog){
            NovaCodeLog.logError(clazz, tag, log)
        }
        reportLogan(log)
    }

    fun reportLogan(log: String, vararg objects: Any?) {
        var log = log
        log = buildMessage(log, *objects)
        Logan.w(log, 3, arrayOf(TAG))
        if (debugLog){
            Log.e(TAG, log)
        }
    }

    private fun buildMessage(message: String, vararg args: Any?): String {
        var message = message
        // Formatting runs only when arguments are given, so a message with braces but no arguments
        // is logged as it is. If the pattern fails, the result joins the exception text, the raw
        // message and the arguments, so nothing is lost.
        if (args != null && args.size != 0) {
            try {
                message = MessageFormat.format(message, *args)
            } catch (e: Exception) {
                message =
                    e.message + " -> 【" + message + Arrays.toString(args) + "】"
            }
        }
        return message
    }

    private fun buildMessage(t: Throwable?, message: String?, vararg args: Any?): String {
        val log = StringBuilder()
        log.append(if (message != null) buildMessage(message, args) else null)
        if (t != null) {
            log.append('\n')
            log.append(getStackTraceString(t))
        }
        return log.toString()
    }

    private fun buildMessageLog(message: String, vararg args: Any?): String {
        val threadInfo = StringBuilder("【◎Thread: ")
            .append(Thread.currentThread().name)
            .append('】')
            .toString()
        val log = " Log：" + message
        val paramList = if (args.isNotEmpty()) {
            StringBuilder(" ，Args：").append(Arrays.toString(args)).toString()
        } else {
            ""
        }
        return threadInfo + log + paramList
    }

    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }
        var throwable = tr
        // Any UnknownHostException in the cause chain yields an empty string, so host lookup
        // failures add no stack trace.
        while (throwable != null) {
            if (throwable is UnknownHostException) {
                return ""
            }
            throwable = throwable.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun setDebugLog(enableDebug:Boolean) {
        this.debugLog = enableDebug
    }
}
