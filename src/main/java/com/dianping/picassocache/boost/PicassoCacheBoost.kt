/*
 * Process-wide singleton holding the application context, a CIPStorageFactory built from it, and
 * an in-memory string-keyed map; the context and factory are only created on first use.
 */
package com.dianping.picassocache.boost

import android.annotation.SuppressLint
import com.dianping.picassocache.boost.factory.CIPStorageFactory
import com.meituan.android.singleton.ApplicationSingleton

/**
 * @description (Picasso Cache Boost)
 */
@SuppressLint("StaticFieldLeak")
internal object PicassoCacheBoost {

    // 系统上下文
    private val context by lazy { ApplicationSingleton.getInstance().applicationContext }

    // CIP 文件管理类
    private val fileFactory by lazy { CIPStorageFactory(context) }

    private val cacheMap = HashMap<String, Any>()
}
