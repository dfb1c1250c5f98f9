// Stands in for the speech SDK's streaming recognition result (base library not in the first commit).
package com.meituan.ai.speech.base.net.data

class RecogResult : IResult {
    var session_id: String? = null
    var res_index: Int = 0
    var text: String = ""
    var sentences: String? = null
    var speech_time: Int = 0
    var biz_data: String? = null
    var vad_info: String? = null
}
