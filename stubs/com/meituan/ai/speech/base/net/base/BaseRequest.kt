// Stands in for the speech SDK's base request (base library not in the first commit): builds its service and name once.
package com.meituan.ai.speech.base.net.base

import android.content.Context
import com.meituan.ai.speech.base.net.data.BaseResult
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.Response

abstract class BaseRequest<S, R>(val context: Context) {
    /** Null when the service could not be built. */
    val service: S? by lazy {
        try {
            initService()
        } catch (e: Exception) {
            null
        }
    }

    val requestName: String by lazy { initRequestName() }

    abstract fun initService(): S

    abstract fun initRequestName(): String

    abstract fun initCallBA(appKey: String, secretKey: String): Call<BaseResult<R>>?

    open fun postPrivateMonitor(requestTime: Long, call: Call<BaseResult<R>>?, response: Response<BaseResult<R>>?, secretKey: String) {
    }
}
