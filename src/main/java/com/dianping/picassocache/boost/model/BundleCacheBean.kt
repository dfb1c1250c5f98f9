package com.dianping.picassocache.boost.model

/**
 * @description (Picasso Bundle 缓存 Bean)
 */
internal data class BundleCacheBean(

    /**
     * Picasso ID
     */
    val picassoId: String? = null,

    /**
     * Bundle 名称
     */
    val divaBundleName: String? = null,

    /**
     * Bundle 版本
     */
    val divaBundleVersion: String? = null,

    /**
     * Bundle MD5
     */
    val bundleMD5: String? = null,

    /**
     * Bundle preLoad 版本
     */
    val isPreLoadCache: Boolean = false,

    /**
     * Bundle 使用时间
     */
    val time: Long = 0L,

    /**
     * 主 App 版本号
     */
    val appVersionCode: Int = 0,

    /**
     * 动态库版本号
     */
    val jsUpdateVersion: String? = null,
)
