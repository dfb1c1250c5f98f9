/*
 * Declares a Retrofit-style HTTP interface with three POST calls: fetch configuration, recognize a
 * whole sentence, and recognize a short audio stream. Each call sends a date string, an
 * authorization string and the request time as headers, and returns an unexecuted Call typed as
 * BaseResult of its own result class.
 */
package com.meituan.ai.speech.sdk.net.service

import com.meituan.ai.speech.base.net.data.BaseResult
import com.meituan.ai.speech.sdk.net.data.ConfigResult
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.RequestBody
import com.sankuai.meituan.retrofit2.http.Body
import com.sankuai.meituan.retrofit2.http.Header
import com.sankuai.meituan.retrofit2.http.Headers
import com.sankuai.meituan.retrofit2.http.POST
import com.sankuai.meituan.retrofit2.http.QueryMap

interface RecogService {
    /**
     * The session id travels in the asr-sid header here, and every map entry becomes a URL query
     * pair; an empty map adds no query string.
     */
    @POST("/api/v2/config")
    fun configBA(
            @Header("asr-sid") sessionId: String,
            @Header("Date") dateStr: String,
            @Header("Authorization") authorizationStr: String,
            @Header("request-time") requestTime: Long,
            @QueryMap queryParams: Map<String, String>
    ): Call<BaseResult<ConfigResult>>

    /**
     * Recognition parameters go in the Asr-params header, fallbackMsg in the Set header, and the
     * request body may be null.
     */
    @POST("/asr/v1/sentence_recognize")
    fun recogSentence(
            @Header("Asr-params") recParams: String,
            @Header("Date") dateStr: String,
            @Header("Authorization") authorizationStr: String,
            @Header("request-time") requestTime: Long,
            @Header("SessionID") sessionId: String,
            @Header("Set") fallbackMsg: String,
            @Body body: RequestBody?
    ): Call<BaseResult<SentenceRecogResult>>

    /**
     * Adds a fixed post-fail-over header, labels the body as octet-stream unless the caller passes
     * another type, and sends the timeout in milliseconds as a header.
     */
    @Headers("post-fail-over:true")
    @POST("/asr/v1/short_stream_recognize")
    fun recogShortStream(
            @Header("Asr-Params") recParams: String,
            @Header("Date") dateStr: String,
            @Header("Authorization") authorizationStr: String,
            @Header("request-time") requestTime: Long,
            @Header("SessionID") sessionId: String,
            @Header("Content-Type") contentType: String = "application/octet-stream",
            @Header("retrofit-mt-request-timeout") requestTimeoutMillis: Long,
            @Header("retrofit-shark-useQuic") useQuic: String?,
            @Body body: RequestBody?
    ): Call<BaseResult<ShortStreamRecogResult>>
}
