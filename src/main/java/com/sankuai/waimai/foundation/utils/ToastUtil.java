/*
 * Declares a public class that has no fields or methods.
 */
package com.sankuai.waimai.foundation.utils;

public class ToastUtil {
}
