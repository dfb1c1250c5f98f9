// Stands in for the image loader's load target (what a loaded image is handed to).
package com.sankuai.meituan.mtimageloader.utils;

public abstract class Target {
}
