/*
 * Returns each bitmap unchanged, and key() returns a constant string, so every instance reports
 * the same key.
 */
package com.meituan.android.base.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.BitmapTransformation;

public class ResizeTransformation extends BitmapTransformation {

    protected ResizeTransformation(){
        super(null);
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        return bitmap;
    }

    @Override
    public final String key() {
        return "ResizeTransformation[0,0]";
    }
}
