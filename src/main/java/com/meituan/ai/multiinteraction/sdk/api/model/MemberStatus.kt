/*
 * Speaking states of a conversation member, each constant holding its own string.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

// 成员状态
enum class MemberStatus constructor (private val type: String) {
    // 思考中
    thinking("thinking"),

    // 开始说话
    start_speak("start_speak"),

    // 说话中
    speaking("speaking"),

    // 结束说话
    end_speak("end_speak"),

    porsche_speak("porsche_speak")
    ;
    /**
     * Returns the stored string, which here matches each constant's name.
     */
    override fun toString(): String {
        return type
    }
}
