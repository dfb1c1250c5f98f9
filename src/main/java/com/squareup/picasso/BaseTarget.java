/*
 * Base callback object with no-op load, failure and placeholder hooks for subclasses to override.
 * It also holds a Glide target, which setTarget assigns.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BaseTarget {
    public com.bumptech.glide.request.target.Target target;

    public void setTarget(com.bumptech.glide.request.target.Target target) {
        this.target = target;
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {}

    public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

    public void onPrepareLoad(Drawable placeHolderDrawable) {}

    /**
     * Calls back straight away with Integer.MIN_VALUE for both width and height, without waiting
     * for any layout.
     */
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

}
