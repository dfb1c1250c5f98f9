package com.dianping.picassocache.model

/**
 * @description (获取内部缓存的动态化 JS 的信息)
 */
class InternalJSInfo {
    companion object {
        /**
         * Shared by all instances; mutableMapOf keeps entries in insertion order.
         */
        private var jsInfoMap = mutableMapOf<String, InternalJSInfo>()
    }
}
