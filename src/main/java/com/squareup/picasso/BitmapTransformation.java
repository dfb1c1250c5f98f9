/*
 * Base for bitmap transformations that can ask PicassoBase.b.c for a bitmap of a given size and
 * config.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.PicassoBase;

public abstract class BitmapTransformation implements Transformation {
    public int targetWidth;
    public int targetHeight;

    public BitmapTransformation(Context context) {
        // The application context is fetched but not kept, though context must still be non-null.
        context.getApplicationContext();
    }

    public final Bitmap getPooledBitmap(int width, int height, Bitmap.Config config) {
        return PicassoBase.b.c.get(width, height, config);
    }
}
