/*
 * Optional RTC audio tuning values, each defaulting to -1.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

data class RtcConfig(
    var audioScenario: Int = -1, // default -1
    var jitterBufferMin: Int = -1, // default -1
)
