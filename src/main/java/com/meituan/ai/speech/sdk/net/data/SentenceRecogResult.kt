/*
 * Models the payload that SentenceRecogRequest receives inside BaseResult. It holds the overall
 * text and speech time, plus optional sentence items that nest word lists, which in turn nest
 * timed, scored words.
 */
package com.meituan.ai.speech.sdk.net.data

import androidx.annotation.Keep

import com.meituan.ai.speech.base.net.data.IResult

@Keep
class SentenceRecogResult : IResult {
    var speechTime: Int = 0
    var text: String = ""
    /**
     * Nullable, so callers must check it before walking sentences and words.
     */
    var result: Array<SentenceItem>? = null

    class WordList : IResult {
        var confidence: Float = 0f
        var content: String? = null
        var words: Array<WordItem>? = null
    }

    class WordItem : IResult {
        var confidence: Float = 0f
        var content: String? = null
        var endTime: Int = 0
        var startTime: Int = 0
    }

    class SentenceItem : IResult {
        var channel: Int = 0
        var endTime: Int = 0
        var startTime: Int = 0
        var sentences: Array<WordList>? = null
        var text: String? = null
    }
}
