/*
 * Owns an animated WebP decoder and gives it a bitmap provider backed by a bitmap pool. The
 * provider takes dirty bitmaps from the pool and puts them back when they are released.
 */
package com.bumptech.glide.webpdecoder;

import android.graphics.Bitmap;

import com.bumptech.glide.PicassoBase;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.dianping.animated.base.BitmapProvider;
import com.dianping.animated.webp.AnimatedWebpDecoder;

public class WebpDecoder {
    public BitmapPool bitmapPool;
    public byte[] data;
    public AnimatedWebpDecoder decoder = new AnimatedWebpDecoder();

    public WebpDecoder() {
        this.decoder.bitmapProvider = new BitmapProvider() {
            @Override
            public final Bitmap obtain(int width, int height, Bitmap.Config config) {
                // Unless set earlier, the pool is taken from PicassoBase.b.c on first use.
                if (WebpDecoder.this.bitmapPool == null) {
                    WebpDecoder.this.bitmapPool = PicassoBase.b.c;
                }
                // getDirty may return a reused bitmap whose old pixels are not cleared.
                return WebpDecoder.this.bitmapPool.getDirty(width, height, config);
            }

            @Override
            public final void release(Bitmap bitmap) {
                if (WebpDecoder.this.bitmapPool == null) {
                    WebpDecoder.this.bitmapPool = PicassoBase.b.c;
                }
                // When the pool does not keep the bitmap, it is recycled here so its memory is
                // freed.
                if (!WebpDecoder.this.bitmapPool.put(bitmap)) {
                    bitmap.recycle();
                }
            }
        };
    }
}
