/*
 * Version comparison helper; VersionResult names four possible comparison outcomes.
 */
package com.dianping.picassocache.utils

/**
 * 版本号比较工具类
 */
internal class VersionUtils {

    internal enum class VersionResult {
        GREATER, EQUAL, LESS, UNKNOWN
    }

    companion object
}
