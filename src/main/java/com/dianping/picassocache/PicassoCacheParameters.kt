package com.dianping.picassocache

/**
 * @description (Picasso Cache 本地参数封装类)
 */
class PicassoCacheParameters
