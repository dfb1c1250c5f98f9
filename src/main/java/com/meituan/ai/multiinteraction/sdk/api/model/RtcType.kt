/*
 * RTC providers, where agora is the only one and toString returns its string.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

enum class RtcType constructor (private val type: String) {
    // 声网
    agora("agora"),
    ;
    override fun toString(): String {
        return type
    }
}
