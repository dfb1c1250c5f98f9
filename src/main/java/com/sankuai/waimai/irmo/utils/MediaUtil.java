/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.waimai.irmo.utils;

public class MediaUtil {
}
