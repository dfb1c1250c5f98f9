// Stands in for the speech SDK's response envelope (base library not in the first commit).
package com.meituan.ai.speech.base.net.data

class BaseResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
