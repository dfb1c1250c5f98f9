/*
 * Holds no fields or methods; the class body is empty.
 */
package com.sankuai.meituan.retrofit2.downloader;

public class BrotliUtils {
}
