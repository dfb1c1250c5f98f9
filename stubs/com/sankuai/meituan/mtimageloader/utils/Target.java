// Stand-in for the image-loader framework's load target interface: gets the loaded image (a bitmap or drawable) or the failure.
package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.drawable.Drawable;

public interface Target {
    default void onResourceReady(Object resource) {
    }

    default void onResourceReady(Drawable resource) {
        onResourceReady((Object) resource);
    }

    default void onFailed() {
    }

    default void onLoadFailed(Exception e) {
        onFailed();
    }
}
