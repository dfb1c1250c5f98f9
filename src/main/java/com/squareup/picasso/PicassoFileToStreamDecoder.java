/*
 * Glide decoder that opens a file, decodes it with the pluggable BitmapStreamDecoder, and wraps
 * the bitmap as a GifBitmapWrapper resource with no GIF part.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.PicassoBase;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class PicassoFileToStreamDecoder implements ResourceDecoder<File, GifBitmapWrapper> {
    /**
     * Must be assigned before decode is called, since this class never sets it.
     */
    public BitmapStreamDecoder streamDecoder;

    public PicassoFileToStreamDecoder() {
    }

    @Override
    public final Resource<GifBitmapWrapper> decode(File source, int width, int height) throws IOException {
        InputStream stream = null;
        Bitmap bitmapResource = null;

        try {
            stream = new FileInputStream(source);
            bitmapResource = this.streamDecoder.decode(stream, width, height);
        } finally {
            // The stream is closed even when decoding throws. Errors from close are ignored so
            // they cannot replace the decode result or exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }

        // A null bitmap from the stream decoder is still passed to BitmapResource.obtain together
        // with PicassoBase.b.c.
        return new GifBitmapWrapperResource(new GifBitmapWrapper(BitmapResource.obtain(bitmapResource, PicassoBase.b.c), null));
    }

    @Override
    public final String getId() {
        // Fixed id. Glide includes decoder ids in its cache keys, so changing it changes those
        // keys.
        return "com.squareup.picasso.PicassoFileToStreamDecoder";
    }

}
