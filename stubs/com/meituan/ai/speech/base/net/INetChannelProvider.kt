// Stands in for the speech SDK's network-channel provider interface (base library not in the first commit).
package com.meituan.ai.speech.base.net

interface INetChannelProvider {
    /** The call factory name to use, or null/empty for the default. */
    fun getNetChannel(): String?

    /** Sets / drops the channel of the calling thread. */
    fun setNetChannel(netChannel: String?)

    fun clearNetChannel()
}
