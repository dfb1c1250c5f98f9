package com.dianping.picassocache.model

/**
 * @description (JS Group 信息)
 */
class JSFileGroup
