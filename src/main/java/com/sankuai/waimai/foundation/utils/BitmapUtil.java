/*
 * Empty utility class with no members; it declares only its type.
 */
package com.sankuai.waimai.foundation.utils;

public class BitmapUtil {

}
