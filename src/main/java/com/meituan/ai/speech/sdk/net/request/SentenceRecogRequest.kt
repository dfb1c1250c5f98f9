/*
 * Builds and reports one sentence recognition call. setRecogParams stores the session id, the
 * params string and optional audio bytes. initCallBA then signs a POST for the sentence path with
 * a fresh date and passes everything, plus the current time and the fixed asr value, to the
 * RecogService built in initService. postPrivateMonitor uploads the time elapsed since the request
 * as a custom indicator tagged with the request name.
 */
package com.meituan.ai.speech.sdk.net.request

import android.content.Context

import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.base.net.NetCreator
import com.meituan.ai.speech.base.net.base.BaseRequest
import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.base.utils.BasicAuthUtils
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.service.RecogService
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.RequestBodyBuilder
import com.sankuai.meituan.retrofit2.Response

class SentenceRecogRequest(context: Context) : BaseRequest<RecogService, SentenceRecogResult>(context) {
    /**
     * Must be set through setRecogParams before initCallBA runs, or reading these lateinit fields
     * throws.
     */
    lateinit var sessionId: String
    lateinit var params: String
    var data: ByteArray? = null

    override fun initCallBA(appKey: String, secretKey: String): Call<BaseResult<SentenceRecogResult>>? {
        val date = BasicAuthUtils.basicAuthDate
        // The same date value is both signed and sent, so both must come from this one read.
        val authorization = BasicAuthUtils.getBasicAuthorization(appKey, secretKey, "POST", "/asr/v1/sentence_recognize", date)
        // Without audio the call carries a null body; otherwise the bytes go out as octet-stream.
        // The result is null when service is null.
        return if (data == null) {
            service?.recogSentence(params, date, authorization, System.currentTimeMillis(), sessionId, SET_ASR, null)
        } else {
            service?.recogSentence(params, date, authorization, System.currentTimeMillis(), sessionId, SET_ASR, RequestBodyBuilder.d(data!!, "application/octet-stream"))
        }
    }

    override fun postPrivateMonitor(requestTime: Long, call: Call<BaseResult<SentenceRecogResult>>?, response: Response<BaseResult<SentenceRecogResult>>?, secretKey: String) {
        // Example: a requestTime of 1000 and a current time of 1350 give 350, uploaded as a float.
        val lastResponseTime = System.currentTimeMillis() - requestTime
        CatMonitor.uploadCustomIndicator(
                context,
                listOf("last-response-time" to listOf(lastResponseTime.toFloat())),
                listOf("requestName" to requestName, "networkType" to "http")
        )
    }

    fun setRecogParams(sessionId: String, params: String, data: ByteArray?) {
        this.sessionId = sessionId
        this.params = params
        this.data = data
    }

    override fun initService(): RecogService {
        return NetCreator.createRetrofit().create(RecogService::class.java)
    }

    override fun initRequestName(): String {
        return "recog-sentence-request"
    }

    companion object {
        private const val SET_ASR = "asr"
    }
}
