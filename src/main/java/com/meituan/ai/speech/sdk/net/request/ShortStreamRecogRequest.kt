/*
 * Builds one short streaming recognition call. setRecogParams stores the session id, params,
 * optional audio, the QUIC switch and a timeout. initCallBA signs a POST for the short stream path
 * and hands these values, with the current time and an octet-stream content type, to the
 * RecogService created in initService.
 */
package com.meituan.ai.speech.sdk.net.request

import android.content.Context

import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.utils.BasicAuthUtils
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.RequestBodyBuilder

class ShortStreamRecogRequest(context: Context) : BaseRequest<RecogService, ShortStreamRecogResult>(context) {
    lateinit var sessionId: String
    lateinit var params: String
    var data: ByteArray? = null
    /**
     * 是否启用 QUIC 请求
     */
    var useQuic: Boolean = false
    /**
     * 网络请求超时时长 ms
     */
    var requestTimeoutMillis: Long = 10_000L

    override fun initCallBA(appKey: String, secretKey: String): Call<BaseResult<ShortStreamRecogResult>>? {
        val date = BasicAuthUtils.basicAuthDate
        val authorization = BasicAuthUtils.getBasicAuthorization(appKey, secretKey, "POST", "/asr/v1/short_stream_recognize", date)
        // A null data leaves the body null rather than sending empty bytes.
        val body = data?.let {
            RequestBodyBuilder.d(it, "application/octet-stream")
        }
        // QUIC is requested by passing the string true; when it is off, the argument is null
        // instead of false.
        return service?.recogShortStream(params,
            date,
            authorization,
            System.currentTimeMillis(),
            sessionId,
            "application/octet-stream",
            requestTimeoutMillis,
            if (useQuic) "true" else null,
            body
        )
    }

    /**
     * The defaults mirror the field defaults, so omitting them resets QUIC to off and the timeout
     * to 10000 ms, even if earlier calls changed them.
     */
    fun setRecogParams(
        sessionId: String,
        params: String,
        data: ByteArray?,
        useQuic: Boolean = false,
        requestTimeoutMillis: Long = 10_000L
    ) {
        this.params = params
        this.data = data
        this.sessionId = sessionId
        this.useQuic = useQuic
        this.requestTimeoutMillis = requestTimeoutMillis
    }

    override fun initService(): RecogService {
        return NetCreator.createRetrofit().create(RecogService::class.java)
    }

    override fun initRequestName(): String {
        return "recog-short-stream-request"
    }
}
