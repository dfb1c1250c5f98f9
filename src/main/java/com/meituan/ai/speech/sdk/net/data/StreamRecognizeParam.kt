/*
 * Collects streaming recognition settings as mutable snake_case properties. They default to a
 * 16000 sample rate, one channel and both VAD flags at 1, while the optional values stay null.
 * toString renders an indented dump with one field per line.
 */
package com.meituan.ai.speech.sdk.net.data

import androidx.annotation.Keep

@Keep
class StreamRecognizeParam {
    var audio_format: String? = null
    var sample_rate: Int = 16000
    var channel_num: Int = 1
    var enable_vad = 1
    var enable_include_vad_result = 1
    /**
     * index and n are nullable, so an unset value prints as null in toString instead of a number.
     */
    var index: Int? = null
    var text_normalization = 0
    var n: Int? = null
    var adapt_lm_id = 0
    var scene = 0
    var stream_type: Int = 0
    var biz_data: String? = null
    var data_type: String? = null
    var request_context: String? = null
    var uuid: String? = null
    var extend_params: String? = null

    /**
     * Nullable strings are wrapped in single quotes only when set, so a null appears bare as null
     * while an empty value appears as ''.
     */
    override fun toString(): String {
        return buildString {
            append("StreamRecognizeParam(\n")
            append("    audio_format=${audio_format?.let { "'$it'" } ?: "null"},\n")
            append("    sample_rate=$sample_rate,\n")
            append("    channel_num=$channel_num,\n")
            append("    index=$index,\n")
            append("    data_type=${data_type?.let { "'$it'" } ?: "null"},\n")
            append("    request_context=${request_context?.let { "'$it'" } ?: "null"},\n")
            append("    enable_vad=$enable_vad,\n")
            append("    enable_include_vad_result=$enable_include_vad_result,\n")
            append("    text_normalization=$text_normalization,\n")
            append("    n=$n,\n")
            append("    adapt_lm_id=$adapt_lm_id,\n")
            append("    scene=$scene,\n")
            append("    stream_type=$stream_type,\n")
            append("    biz_data=${biz_data?.let { "'$it'" } ?: "null"}\n")
            append("    extend_params=${extend_params?.let { "'$it'" } ?: "null"}\n")
            append(")")
        }
    }
}
