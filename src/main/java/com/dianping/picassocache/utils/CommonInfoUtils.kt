/*
 * Utility class for shared reporting parameters, with a companion object.
 */
package com.dianping.picassocache.utils

/**
 * @description (备参上报通用工具类)
 */
class CommonInfoUtils {

    companion object
}
