/*
 * Converts between the SDK's config and the sentence-recognition wire format. One method builds a
 * request object and serializes it to JSON; the other copies a parsed response into the base
 * result types. UpgradeHelper.forceUpgrade decides whether the normalization and scene values come
 * straight from AsrConfig or through ConvertParamHelper. No state is shared, so the methods can be
 * called in any order.
 */
package com.meituan.ai.speech.sdk.helper

import com.google.gson.Gson
import com.meituan.ai.speech.base.net.data.RecogFragmentResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.data.SentenceRecognizeParam
import com.meituan.ai.speech.sdk.record.AudioDataConfig
import com.meituan.ai.speech.sdk.utils.ASRLog

object FragmentRecogHelper {
    private const val TAG = "FragmentRecogHelper"

    /**
     * Audio format and channel count come from AudioDataConfig. Sample rate, request context,
     * result count and sub-model id come from AsrConfig, with the rate converted to Int.
     */
    fun convertRecognizeParam(
        uuid: String,
        asrConfig: AsrConfig,
        audioDataConfig: AudioDataConfig
    ): String {
        val asrRecognizeParam = SentenceRecognizeParam()
        asrRecognizeParam.uuid = uuid
        asrRecognizeParam.audio_format = audioDataConfig.audioFormat
        asrRecognizeParam.sample_rate = asrConfig.rate.toInt()
        asrRecognizeParam.channel_num = audioDataConfig.audioChannel
        asrRecognizeParam.data_type = "binary"
        asrRecognizeParam.request_context = asrConfig.requestContext
        asrRecognizeParam.n = asrConfig.resultCount
        asrRecognizeParam.adapt_lm_id = asrConfig.asrSubModelId
        // When either explicit field is set, only the fields not equal to -1 are copied and the
        // other is left untouched. For example, recognitionScene 3 with textNormalization -1 sets
        // scene to 3 and skips text_normalization. Otherwise both values are derived from the
        // older settings.
        if (UpgradeHelper.forceUpgrade(asrConfig)) {
            if (asrConfig.textNormalization != -1) {
                asrRecognizeParam.text_normalization = asrConfig.textNormalization
            }
            if (asrConfig.recognitionScene != -1) {
                asrRecognizeParam.scene = asrConfig.recognitionScene
            }
        }else{
            asrRecognizeParam.text_normalization=ConvertParamHelper.convertTextNormalization(asrConfig)
            asrRecognizeParam.scene=ConvertParamHelper.convertNewScene(asrConfig.scene)
        }
        var result = ""
        // If serialization throws, the error is reported and the initial empty string is returned,
        // so no exception reaches the caller.
        try {
            result = Gson().toJson(asrRecognizeParam)
            ASRLog.reportLogan("FragmentRecogHelper,{0}", result)
        } catch (e: Exception) {
            ASRLog.reportError(e.javaClass, TAG, "参数转换异常")
        }
        return result
    }

    /**
     * Copies three nested levels: sentence infos, the entries in their sentences, and those
     * entries' words. A null list at any level stays null rather than becoming an empty array.
     */
    fun convertRecogResult(sentenceRecogResult: SentenceRecogResult): RecogFragmentResult {
        return RecogFragmentResult().apply {
            speech_time = sentenceRecogResult.speechTime

            result = sentenceRecogResult.result?.map { sentenceInfo ->
                RecogFragmentResult.SentenceInfo().apply {
                    channel = sentenceInfo.channel
                    start_time = sentenceInfo.startTime
                    end_time = sentenceInfo.endTime
                    sentences = sentenceInfo.sentences?.map { wordInfo ->
                        RecogFragmentResult.WordInfo().apply {
                            content = wordInfo.content
                            confidence = wordInfo.confidence
                            words = wordInfo.words?.map { word ->
                                RecogFragmentResult.Word().apply {
                                    content = word.content
                                    confidence = word.confidence
                                    start_time = word.startTime
                                    end_time = word.endTime
                                }
                            }?.toTypedArray()
                        }
                    }?.toTypedArray()
                }
            }?.toTypedArray()
        }
    }

}
