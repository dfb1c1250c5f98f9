// Stands in for the image loader fork's drawable target (fork class not in the first commit).
package com.squareup.picasso;

import android.graphics.drawable.Drawable;

public abstract class PicassoDrawableTarget {
    public abstract void onResourceReady(PicassoDrawable resource, Picasso.LoadedFrom loadedFrom);

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    public void onLoadStarted(Drawable placeholder) {
    }

    /** The size to decode for; MIN_VALUE keeps the source size. */
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
