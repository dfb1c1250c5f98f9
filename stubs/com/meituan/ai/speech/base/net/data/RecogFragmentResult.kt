// Stands in for the speech SDK's sentence recognition result (base library not in the first commit).
package com.meituan.ai.speech.base.net.data

class RecogFragmentResult : IResult {
    var speech_time: Int = 0
    var result: Array<SentenceInfo>? = null

    class SentenceInfo {
        var channel: Int = 0
        var start_time: Int = 0
        var end_time: Int = 0
        var sentences: Array<WordInfo>? = null
    }

    class WordInfo {
        var content: String? = null
        var confidence: Float = 0f
        var words: Array<Word>? = null
    }

    class Word {
        var content: String? = null
        var confidence: Float = 0f
        var start_time: Int = 0
        var end_time: Int = 0
    }
}
