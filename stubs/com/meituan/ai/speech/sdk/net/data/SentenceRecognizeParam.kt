// Stands in for the speech SDK's sentence recognition request parameters (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.net.data

class SentenceRecognizeParam {
    var uuid: String? = null
    var audio_format: String? = null
    var sample_rate: Int = 16000
    var channel_num: Int = 1
    var data_type: String? = null
    var request_context: String? = null
    var n: Int? = null
    var adapt_lm_id: Int = 0
    var text_normalization: Int = 0
    var scene: Int = 0
}
