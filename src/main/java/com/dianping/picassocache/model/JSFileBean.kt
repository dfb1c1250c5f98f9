package com.dianping.picassocache.model

/**
 * @description (JS 文件的元信息)
 */
class JSFileBean
