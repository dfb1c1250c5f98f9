/*
 * Prepares short-stream recognition requests and adapts their responses. convertRecognizeParam
 * fills a StreamRecognizeParam from AsrConfig and one AudioData packet, then serializes it with
 * Gson. convertRecogResult copies a parsed stream result into the base RecogResult. As in the
 * sentence helper, UpgradeHelper.forceUpgrade chooses between explicit and derived normalization
 * and scene values, and nothing is shared between calls.
 */
package com.meituan.ai.speech.sdk.helper

import com.google.gson.Gson
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.model.AudioData
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.meituan.ai.speech.sdk.net.data.StreamRecognizeParam
import com.meituan.ai.speech.sdk.utils.ASRLog

object ShortStreamHelper {
    private const val TAG = "ShortStreamHelper"

    /**
     * audioFormat defaults to pcm. The index comes from the packet's pktIndex, so each request is
     * tagged with the packet it was built for.
     */
    fun convertRecognizeParam(
        uuid: String,
        asrConfig: AsrConfig,
        audioData: AudioData,
        enableVad: Boolean,
        audioFormat: String = "pcm"
    ): String {
        val streamRecognizeParam = StreamRecognizeParam()
        streamRecognizeParam.uuid = uuid
        streamRecognizeParam.audio_format = audioFormat
        streamRecognizeParam.sample_rate = asrConfig.rate.toInt()
        streamRecognizeParam.channel_num = audioData.channel
        streamRecognizeParam.index = audioData.pktIndex
        streamRecognizeParam.data_type = "binary"
        streamRecognizeParam.request_context = asrConfig.requestContext
        // Both VAD flags always move together: 1 and 1 when enableVad is true, otherwise 0 and 0.
        if (enableVad) {
            streamRecognizeParam.enable_vad = 1
            streamRecognizeParam.enable_include_vad_result = 1
        } else {
            streamRecognizeParam.enable_vad = 0
            streamRecognizeParam.enable_include_vad_result = 0
        }
        // Uses the same rule as the sentence path. When either field is set, the fields equal to
        // -1 are skipped; otherwise both come from ConvertParamHelper.
        if (UpgradeHelper.forceUpgrade(asrConfig)) {
            if (asrConfig.textNormalization != -1) {
                streamRecognizeParam.text_normalization = asrConfig.textNormalization
            }
            if (asrConfig.recognitionScene != -1) {
                streamRecognizeParam.scene = asrConfig.recognitionScene
            }
        }else{
            streamRecognizeParam.text_normalization=ConvertParamHelper.convertTextNormalization(asrConfig)
            streamRecognizeParam.scene=ConvertParamHelper.convertNewScene(asrConfig.scene)
        }
        streamRecognizeParam.n = asrConfig.resultCount
        streamRecognizeParam.adapt_lm_id = asrConfig.asrSubModelId
        streamRecognizeParam.biz_data = asrConfig.bizData
        streamRecognizeParam.stream_type = asrConfig.streamType
        streamRecognizeParam.extend_params = asrConfig.extendParams
        // A serialization failure is logged, and the empty initial string is returned instead of
        // throwing.
        var result = ""
        try {
            result = Gson().toJson(streamRecognizeParam)
            ASRLog.reportLogan("ShortStreamHelper,{0}", result)
        } catch (e: Exception) {
            ASRLog.reportError(e.javaClass, TAG, "参数转换异常")
        }
        return result
    }

    /**
     * Assigns field by field. sentences and vadInfos are assigned as they are, without the
     * per-element mapping used for fragment results.
     */
    fun convertRecogResult(shortStreamRecogResult: ShortStreamRecogResult): RecogResult {
        return RecogResult().apply {
            session_id = shortStreamRecogResult.sessionId
            res_index = shortStreamRecogResult.resIndex
            text = shortStreamRecogResult.text
            sentences = shortStreamRecogResult.sentences
            speech_time = shortStreamRecogResult.speechTime
            biz_data = shortStreamRecogResult.bizData
            vad_info = shortStreamRecogResult.vadInfos
        }
    }
}
