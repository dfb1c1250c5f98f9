package com.dianping.picassocache

import android.annotation.SuppressLint

/**
 * @description (Picasso缓存功能封装类)
 */
@SuppressLint("StaticFieldLeak")
class PicassoCache
