/*
 * Abstract PicassoDrawable that exposes its backing bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public abstract class PicassoBitmapDrawable extends PicassoDrawable {
    public PicassoBitmapDrawable() {
    }

    public abstract Bitmap getBitmap();
}
