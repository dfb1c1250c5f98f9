/*
 * Maps the integer netChannel setting from AsrConfig to the string name of a call factory.
 */
package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.base.sdk.AsrConfig

/**
 * 描述: 网络通道转换
 */
object NetChannelHelper {
    private const val CALL_FACTORY_OK_HTTP = "okhttp"
    private const val CALL_FACTORY_NV_NETWORK = "nvnetwork"
    private const val CALL_FACTORY_OK_NV = "oknv"
    private const val CALL_FACTORY_DEFAULT_NVNETWORK = "defaultnvnetwork"
    private const val CALL_FACTORY_DEFAULT_OKHTTP = "defaultokhttp"

    /**
     * A null config, a null netChannel, 0, or any value outside 1 to 4 all give "okhttp". Values 1
     * to 4 map in order to the nvnetwork, oknv, defaultnvnetwork and defaultokhttp names.
     */
    fun convertCallFactory(asrConfig: AsrConfig?): String {
        val netChannel = asrConfig?.netChannel
        var netChannelStr = CALL_FACTORY_OK_HTTP
        if (netChannel == null) {
            netChannelStr = CALL_FACTORY_OK_HTTP
        } else if (netChannel == 0) {
            netChannelStr = CALL_FACTORY_OK_HTTP
        } else if (netChannel == 1) {
            netChannelStr = CALL_FACTORY_NV_NETWORK
        } else if (netChannel == 2) {
            netChannelStr = CALL_FACTORY_OK_NV
        } else if (netChannel == 3) {
            netChannelStr = CALL_FACTORY_DEFAULT_NVNETWORK
        } else if (netChannel == 4) {
            netChannelStr = CALL_FACTORY_DEFAULT_OKHTTP
        }
        return netChannelStr
    }
}
