/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.meituan.kernel.net;

public class BrotliUtils {
}
