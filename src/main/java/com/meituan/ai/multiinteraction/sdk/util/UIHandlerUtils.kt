/*
 * Runs work on the main thread through one shared main-looper Handler. runOnUiThread runs at once
 * when already on the main thread and otherwise posts. The delayed variant always posts.
 * removeRunnable cancels pending posts of that same Runnable instance, and null runnables are
 * ignored.
 */
package com.meituan.ai.multiinteraction.sdk.util

import android.os.Handler
import android.os.Looper

object UIHandlerUtils {

    private val sMainHandler: Handler = Handler(Looper.getMainLooper())

    val mainHandler: Handler
        get() = sMainHandler

    fun runOnUiThread(runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        if (isOnUiThread()) {
            runnable.run()
        } else {
            sMainHandler.post(runnable)
        }
    }

    private fun isOnUiThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    fun removeRunnable(runnable: Runnable?) {
        if (runnable != null) {
            sMainHandler.removeCallbacks(runnable)
        }
    }

    fun runOnUiThreadDelayed(runnable: Runnable?, delayMillis: Long) {
        if (runnable == null) {
            return
        }
        sMainHandler.postDelayed(runnable, delayMillis)
    }
}
