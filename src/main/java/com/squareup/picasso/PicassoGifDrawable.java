/*
 * Abstract PicassoDrawable for animated images that exposes the first frame as a bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public abstract class PicassoGifDrawable extends PicassoDrawable {
    public PicassoGifDrawable() {
    }

    public abstract Bitmap getFirstFrame();
}
