/*
 * File utility class that exposes a companion object for static-style access.
 */
package com.dianping.picassocache.utils

/**
 * @description (文件工具类)
 */
class FileUtils {

    companion object
}
