package com.meituan.msi.lib.map.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

/**
 * Forwards every Picasso callback unchanged to the wrapped target, keeping the request url
 * alongside it for failure handling.
 */
class ImageUtil$1 implements Target {
    public final Target target;
    public final String url;

    public ImageUtil$1(Target target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        this.target.onBitmapLoaded(bitmap, from);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        this.target.onBitmapFailed(errorDrawable);
        String.format(Locale.getDefault(), "url:%s", new Object[]{this.url});
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        this.target.onPrepareLoad(placeHolderDrawable);
    }
}
