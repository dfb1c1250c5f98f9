/*
 * Builds Retrofit clients whose HTTP work all runs on one lazily created thread pool.
 * createRetrofit asks an INetChannelProvider for a call-factory name. It falls back to "okhttp"
 * when the name is null or empty, or when the lookup throws. The provider is found through
 * ServiceLoader and cached by getNetChannelProvider. The shared retrofit property skips the
 * provider and always uses "okhttp". cancel clears the pool's queue, so queued requests are
 * dropped while running ones continue.
 */
package com.meituan.ai.speech.base.net

import android.util.Log
import androidx.annotation.Keep
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.base.net.data.AuthParams
import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.retrofit2.Retrofit
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory
import com.sankuai.meituan.serviceloader.ServiceLoader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Keep
object NetCreator {

    private const val TAG = "NetCreator"
    /**
     * Plain mutable maps with no locking, so callers writing from several threads must coordinate
     * themselves.
     */
    @Keep
    val authParams : MutableMap<String, AuthParams> = mutableMapOf()
    @Keep
    val tokens: MutableMap<String, String> = mutableMapOf()

    /**
     * The same queue object is given to the pool below, which is why clearing it in cancel removes
     * tasks the pool has not started.
     */
    private val threadQueue by lazy {
        LinkedBlockingQueue<Runnable>()
    }





    /**
     * Volatile so the unlocked first check in getNetChannelProvider sees a provider published
     * under the lock by another thread.
     */
    @Volatile
    private var netChannelProvider: INetChannelProvider? = null


    /**
     * Double-checked lookup; after an empty or failed lookup the field stays null, so every later
     * call searches ServiceLoader again.
     */
    private fun getNetChannelProvider(): INetChannelProvider? {
        if (netChannelProvider == null) {
            synchronized(this) {
                if (netChannelProvider == null) {
                    try {
                        val providers = ServiceLoader.getServiceInstances(
                            INetChannelProvider::class.java, "asr_net_channel", null
                        )
                        if (providers != null && providers.isNotEmpty()) {
                            // Use the first available implementation
                            netChannelProvider = providers[0] as INetChannelProvider
                            // Warnings are written only when the log level is above ERROR.
                            if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
                                Log.w("[$TAG]", "INetChannelProvider loaded successfully: ${providers[0].javaClass.name}")
                            }
                        } else {
                            if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
                                Log.w("[$TAG]", "No INetChannelProvider implementation found")
                            }
                            netChannelProvider = null
                        }
                    } catch (e: Exception) {
                        if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
                            Log.w("[$TAG]", "Failed to load INetChannelProvider")
                        }
                        netChannelProvider = null
                    }
                }
            }
        }
        return netChannelProvider
    }

    @Keep
    fun cancel() {
        try {
            threadQueue.clear()
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
                Log.w("[$TAG]", "[$TAG]cancel Failed!")
            }
        }
    }

    /**
     * The cast assumes Jarvis returns a ThreadPoolExecutor; otherwise the first access throws
     * ClassCastException.
     */
    private val threadPool by lazy {
        Jarvis.newThreadPoolExecutor("SpeechBase-getToken",
            5,
            10,
            60L,
            TimeUnit.SECONDS,
            threadQueue,
        ) as ThreadPoolExecutor
    }
    /**
     * Built once on first access and shared.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(NetConstants.URL_DOMAIN_OLD)
            .httpExecutor(threadPool)
            .callFactory("okhttp")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Builds a new client on every call. For example, a provider answering null or "" leaves
     * "okhttp", while a non-empty name is passed through as is.
     */
    fun createRetrofit(): Retrofit {
        var callFactory = "okhttp"
        try {
            val networkType = getNetChannelProvider()?.getNetChannel()
            if (!networkType.isNullOrEmpty()) {
                callFactory = networkType
            }
        } catch (e: Exception) {
            // Errors are logged at any level above NONE, a lower bar than the warnings.
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[$TAG]", "Failed to get networkType via INetChannelProvider, using default OKHTTP")
            }
        }
        if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
            Log.w("[$TAG]", "net final, callFactory=$callFactory")
        }
        return Retrofit.Builder()
            .baseUrl(NetConstants.URL_DOMAIN)
            .httpExecutor(threadPool)
            .callFactory(callFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
