/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.xm.im.utils;

public class ConvertHandlerUtils {
}
