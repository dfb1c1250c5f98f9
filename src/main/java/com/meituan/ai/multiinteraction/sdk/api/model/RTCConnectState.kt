/*
 * RTC connection states, each keyed by an integer code.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

enum class RTCConnectState(val value: Int) {
    Disconnected(1),
    Connecting(2),
    Connected(3),
    Reconnecting(4),
    Failed(5),
    UNKNOWN(-1);

    companion object {
        /**
         * Maps a code back to its state, so an unmatched code such as 0 or 6 yields UNKNOWN.
         */
        fun fromValue(value: Int): RTCConnectState {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
