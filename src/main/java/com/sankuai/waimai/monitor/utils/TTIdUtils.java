/*
 * Declares an empty public utility class that holds no members at all.
 */
package com.sankuai.waimai.monitor.utils;

public class TTIdUtils {
}
