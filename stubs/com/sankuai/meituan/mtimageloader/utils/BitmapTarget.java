// Stand-in for the image-loader framework's bitmap target: a target that asks for the image as a bitmap.
package com.sankuai.meituan.mtimageloader.utils;

public abstract class BitmapTarget implements Target {
}
