// Stands in for the speech SDK's short-stream recognition response body (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.net.data

import com.meituan.ai.speech.base.net.data.IResult

class ShortStreamRecogResult : IResult {
    var sessionId: String? = null
    var resIndex: Int = 0
    var text: String = ""
    var sentences: String? = null
    var speechTime: Int = 0
    var bizData: String? = null
    var vadInfos: String? = null
}
