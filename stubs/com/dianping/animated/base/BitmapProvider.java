// Stands in for the animated-image library's frame bitmap source (library class not in the first commit).
package com.dianping.animated.base;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap obtain(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);
}
