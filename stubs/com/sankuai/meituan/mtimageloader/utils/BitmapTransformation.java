// Stand-in for the image-loader framework's bitmap transformation: changes a loaded bitmap for the target size.
package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    Bitmap transform(Bitmap source, int targetWidth, int targetHeight);
}
