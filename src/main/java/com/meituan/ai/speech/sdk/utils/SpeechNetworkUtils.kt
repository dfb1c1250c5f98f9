/*
 * Reports the device's network type as a numeric code or a text label, caching the code so calls
 * within a short window skip the lookup. getNetworkType maps the cached code to a label; the
 * timestamp and code are fields shared by all callers.
 */
package com.meituan.ai.speech.sdk.utils

import android.content.Context
import android.net.NetworkInfo
import android.os.SystemClock
import androidx.annotation.Keep
import com.sankuai.common.utils.NetWorkUtils

@Keep
object SpeechNetworkUtils {
    private val DEFAULT_CACHE_TIME = 600L
    private var queryUpdatedNetWorkTime: Long = 0
    private var cacheUpdatedNetworkType = 0

    /**
     * 返回网络更新类型[-1:无网络，0：WIFI，1：wap,2:2g,3:3g,4:4G,5:5G]
     */
    private fun doGetUpdatedNetworkType(context: Context?): Int {
        NetWorkUtils.b = 0L
        val info = NetWorkUtils.a(context)
        // Gives -1 when the info is null, neither connected nor connecting, or the check throws.
        return if (isConnectedOrConnecting(info)) {
            NetWorkUtils.b(info)
        } else -1
    }

    /**
     * 返回网络更新类型[-1:无网络，0：WIFI，1：wap,2:2g,3:3g,4:4G,5:5G]
     */
    fun getUpdatedNetworkTypeByCache(context: Context?, cacheTime: Long = DEFAULT_CACHE_TIME): Int {
        // cacheTime is in elapsedRealtime milliseconds; with the default 600, a lookup at 10,000
        // ms serves calls until 10,599 ms and a call at 10,600 refreshes. A zero timestamp forces
        // the first lookup.
        if (queryUpdatedNetWorkTime == 0L || SystemClock.elapsedRealtime() - queryUpdatedNetWorkTime >= cacheTime) {
            queryUpdatedNetWorkTime = SystemClock.elapsedRealtime()
            cacheUpdatedNetworkType = doGetUpdatedNetworkType(context)
        }
        return cacheUpdatedNetworkType
    }

    private fun isConnectedOrConnecting(info: NetworkInfo?): Boolean {
        return try {
            info != null && info.isConnectedOrConnecting
        } catch (e: Throwable) {
            false
        }
    }

    fun getNetworkType(context: Context?): String {
        val netTypeId: Int = SpeechNetworkUtils.getUpdatedNetworkTypeByCache(context, DEFAULT_CACHE_TIME)
        return when (netTypeId) {
            -1 -> "没有网络"
            0 -> "WIFI网络"
            1 -> "wap"
            2 -> "2G网络"
            3 -> "3G网络"
            4 -> "4G网络"
            5 -> "5G网络"
            -2 -> "未知网络状态"
            else -> "代码未知"
        }
    }
}
