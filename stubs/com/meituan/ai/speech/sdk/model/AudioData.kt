// Stands in for the speech SDK's audio packet model (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.model

class AudioData {
    var data: ByteArray? = null
    var channel: Int = 1
    var pktIndex: Int = 0
}
