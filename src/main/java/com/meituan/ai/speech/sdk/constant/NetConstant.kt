package com.meituan.ai.speech.sdk.constant

/**
 * 网络请求常量
 */
object NetConstant {

    /**
     * 句子识别接口
     */
    const val ASR_SENTENCE_RECOGNIZE_ADDRESS = "/asr/v1/sentence_recognize"

    /**
     * 短流式语音识别接口
     */
    const val ASR_SHORT_STREAM_ADDRESS = "/asr/v1/short_stream_recognize"

    /**
     * 配置接口
     */
    const val ASR_CONFIG_ADDRESS = "/api/v2/config"

    /**
     * post请求方式
     */
    const val METHOD_POST = "POST"

    /**
     * 无网
     */
    const val NET_TYPE_DISCONNECT = "no"

    /**
     * 有线网
     */
    const val NET_TYPE_ETHERNET = "ETHERNET"

    /**
     * wifi网络
     */
    const val NET_TYPE_WIFI = "WIFI"

    /**
     * 2G移动网络
     */
    const val NET_TYPE_2G = "2G"

    /**
     * 3G移动网络
     */
    const val NET_TYPE_3G = "3G"

    /**
     * 4G移动网络
     */
    const val NET_TYPE_4G = "4G"

    /**
     * 其他网络类型
     */
    const val NET_TYPE_OTHER = ""
}
