/*
 * File-cache manager that is constructed from an Android Context.
 */
package com.dianping.picassocache.boost.factory

import android.content.Context

/**
 * @description (文件缓存管理类)
 */
internal class CIPStorageFactory(context: Context) {

    companion object
}
