// Stand-in for the image loader SDK's load target (receives the loaded image or the failure).
package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.drawable.Drawable;

public interface Target {
    void onResourceReady(Drawable resource);

    void onLoadFailed(Exception e);
}
