/*
 * Body of a signalling message: a status code, an optional message text and untyped data.
 */
package com.meituan.ai.multiinteraction.sdk.message.model

class MessageBody {
    // 业务状态码，默认 -1
    var status = -1

    // 可选，提示信息
    var message: String? = null

    // 可选，内容
    var data: Any? = null
}
