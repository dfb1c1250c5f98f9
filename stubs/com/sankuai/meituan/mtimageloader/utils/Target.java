// Stand-in for the image-loader framework's load target interface: gets the loaded image (a bitmap or drawable) or the failure.
package com.sankuai.meituan.mtimageloader.utils;

public interface Target {
    void onResourceReady(Object resource);

    void onFailed();
}
