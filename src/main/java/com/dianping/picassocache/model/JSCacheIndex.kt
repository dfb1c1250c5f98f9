package com.dianping.picassocache.model

/**
 * @description (JS 缓存 Index 信息)
 */
class JSCacheIndex
