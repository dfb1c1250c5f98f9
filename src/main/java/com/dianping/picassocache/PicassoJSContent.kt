package com.dianping.picassocache

/**
 * @description (单个 JS 信息表)
 */
class PicassoJSContent
