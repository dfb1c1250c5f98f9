/*
 * Glide decoder that reads the stream side of an ImageVideoWrapper through the pluggable
 * BitmapStreamDecoder. It wraps the bitmap as a GifBitmapWrapper resource with no GIF part.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.PicassoBase;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

import java.io.IOException;
import java.io.InputStream;

class PicassoImageVideoBitmapDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    public BitmapStreamDecoder streamDecoder;

    public PicassoImageVideoBitmapDecoder() {
    }

    @Override
    public final Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        // Only the stream is used, and a null stream skips decoding and yields a null bitmap.
        InputStream inputStream = source.getStream();
        Bitmap bitmap;
        if(inputStream != null) {
            try {
                bitmap = this.streamDecoder.decode(inputStream, width, height);
            } finally {
                // The stream is closed even when decode throws, and close failures are swallowed.
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }

            }
        } else {
            bitmap = null;
        }
        // Wrapped the same way as in the file decoder, with PicassoBase.b.c passed to
        // BitmapResource.obtain.
        return new GifBitmapWrapperResource(new GifBitmapWrapper(BitmapResource.obtain(bitmap, PicassoBase.b.c), null));
    }

    @Override
    public final String getId() {
        // Fixed id that Glide folds into its cache keys, so it must stay stable.
        return "com.squareup.picasso.PicassoImageVideoBitmapDecoder";
    }

}
