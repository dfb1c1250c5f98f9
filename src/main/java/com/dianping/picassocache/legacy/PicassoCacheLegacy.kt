/*
 * Process-wide singleton holding a CIPStorage config value, the application context and a
 * reentrant lock, with the last two created lazily on first access.
 */
package com.dianping.picassocache.legacy

import android.annotation.SuppressLint
import com.meituan.android.cipstorage.CIPStorageConfig
import com.meituan.android.singleton.ApplicationSingleton
import java.util.concurrent.locks.ReentrantLock

/**
 * @description (Picasso 老版本兼容缓存的 JS 管理)
 */
@SuppressLint("StaticFieldLeak")
internal object PicassoCacheLegacy {

    /**
     * Read eagerly when the object is first initialized.
     */
    private val config = CIPStorageConfig.f

    // 系统上下文
    private val context by lazy { ApplicationSingleton.getInstance().applicationContext }

    // 线程锁
    private val reentrantLock by lazy { ReentrantLock() }
}
