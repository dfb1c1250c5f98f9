/*
 * Empty interface in the constants package, declaring no members.
 */
package com.sankuai.meituan.mtimageloader.constants;

public interface BitmapPixelFormat {
}
