// Stands in for the image loader fork's shared Glide state (fork class not in the first commit): the bitmap pool
// that decoders and transformations reuse, over Glide 3's LruBitmapPool.
package com.bumptech.glide;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public class PicassoBase {
    /** The shared instance. */
    public static final PicassoBase b = new PicassoBase(new LruBitmapPool(8 * 1024 * 1024));

    /** The shared bitmap pool. */
    public final BitmapPool c;

    protected PicassoBase(BitmapPool pool) {
        this.c = pool != null ? pool : new LruBitmapPool(8 * 1024 * 1024);
    }

    /** Drops the image a view shows, so its bitmap can be freed. */
    public static void b(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
