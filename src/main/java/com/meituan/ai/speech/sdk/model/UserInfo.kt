/*
 * Mutable requester identity: uuid starts empty, both keys start null.
 */
package com.meituan.ai.speech.sdk.model

/**
 * 身份标识类
 * 用于标识请求者的身份信息。
 */
class UserInfo {
    /**
     * 用户ID/请求ID
     */
    var uuid: String = ""
    var appKey: String? = null
    var secretKey: String? = null
}
