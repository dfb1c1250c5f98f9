package com.dianping.picassocache.model

/**
 * @description (JS Group 文件名称)
 */
class JSGroupNames
