// Stands in for the image loader fork's bitmap transformation interface (fork class not in the first commit).
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
