package com.meituan.ai.speech.sdk.model

/**
 * 触发融合 attempt 的语义原因。
 */
enum class QuicFallbackTriggerReason(val metricValue: String) {
    /** 主流程没有要求启动融合 attempt。 */
    NONE("none"),

    /** 当前连接并非原生 QUIC，不具备 QUIC 兜底语义。 */
    NOT_APPLICABLE("not_applicable"),

    /** 原生 QUIC 抛出的 MQuicException。 */
    MQUIC_ERROR("mquic_error"),

    /** QUIC 握手阶段异常。 */
    HANDSHAKE_ERROR("handshake_error"),

    /** QUIC 协议层异常。 */
    PROTOCOL_ERROR("protocol_error"),

    /** QUIC 加解密相关异常。 */
    CRYPTO_ERROR("crypto_error"),

    /** QUIC 协议版本异常。 */
    VERSION_ERROR("version_error"),

    /** 底层原生库返回的错误。 */
    NATIVE_ERROR("native_error"),

    /** TLS/SSL 相关故障。 */
    TLS_ERROR("tls_error"),

    /** Socket 级超时。 */
    SOCKET_TIMEOUT("socket_timeout"),

    /** 普通网络超时。 */
    NETWORK_TIMEOUT("network_timeout"),

    /** QUIC socket 未连通。 */
    NOT_CONNECTED("not_connected"),

    /** 连接被重置。 */
    CONNECTION_RESET("connection_reset"),

    /** 连接建立失败。 */
    CONNECT_FAILED("connect_failed"),

    /** 发送失败。 */
    SEND_FAILED("send_failed"),

    /** 网络不可达。 */
    NETWORK_UNREACHABLE("network_unreachable"),

    /** 连接被拒绝。 */
    CONNECTION_REFUSED("connection_refused"),

    /** Broken pipe。 */
    BROKEN_PIPE("broken_pipe"),

    /** Socket 已关闭。 */
    SOCKET_CLOSED("socket_closed"),

    /** 其它传输层异常。 */
    UNKNOWN_TRANSPORT_ERROR("unknown_transport_error"),

    /** 原始 QUIC send 异常。 */
    ORIGINAL_QUIC_SEND_EXCEPTION("original_quic_send_exception"),

    /** 原生 QUIC 在 600ms 内未成功。 */
    QUIC_NOT_SUCCESS_IN_600_MS("quic_not_success_in_600ms")
}
