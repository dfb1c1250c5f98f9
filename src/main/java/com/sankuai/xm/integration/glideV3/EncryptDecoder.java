/*
 * Decodes images whose file bytes are encrypted. It takes a stream out of the Glide image/video
 * wrapper, passes it through the crypto proxy's stream transform, and hands the result to a shared
 * GIF-or-bitmap decoder. That decoder sits in a static field that the first constructor call
 * builds with the application context's bitmap pool and RGB_565 decoding, so every instance
 * decodes through the same pipeline. GlideModelLoader installs this decoder on requests for file
 * URIs that the crypto proxy reports as encrypted.
 */
package com.sankuai.xm.integration.glideV3;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.sankuai.xm.integration.crypto.CryptoProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptDecoder implements ResourceDecoder {
    public static GifBitmapWrapperResourceDecoder gifBitmapDecoder = null;

    public EncryptDecoder(Context context) {
        // The static decoder and GifResourceDecoder keep the context they are given, so they get
        // the application context rather than whatever context the caller passed.
        context = context.getApplicationContext();
        if (gifBitmapDecoder == null) {
            // The second null check inside the GlideModelLoader class lock stops a thread that
            // waited on the lock from replacing a decoder another thread has just built.
            synchronized (GlideModelLoader.class) {
                if (gifBitmapDecoder == null) {
                    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
                    ResourceDecoder streamBitmapDecoder = new StreamBitmapDecoder(bitmapPool, DecodeFormat.PREFER_RGB_565);
                    ResourceDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(bitmapPool, DecodeFormat.PREFER_RGB_565);
                    // Stream decoding is tried first, with the file-descriptor decoder as
                    // fallback; both prefer RGB_565, which uses half the memory per pixel of
                    // ARGB_8888.
                    ResourceDecoder bitmapDecoder = new ImageVideoBitmapDecoder(streamBitmapDecoder, fileDescriptorBitmapDecoder);
                    ResourceDecoder gifResourceDecoder = new GifResourceDecoder(context, bitmapPool);
                    gifBitmapDecoder = new GifBitmapWrapperResourceDecoder(bitmapDecoder, gifResourceDecoder, bitmapPool);
                }
            }
        }

    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        ImageVideoWrapper imageVideoModel = (ImageVideoWrapper) source;
        InputStream inputStream = imageVideoModel.getStream();
        // With no stream, a valid file descriptor is opened as a stream so the decryption step has
        // bytes to work on.
        if (inputStream == null) {
            ParcelFileDescriptor parcelFileDescriptor = imageVideoModel.getFileDescriptor();
            if (parcelFileDescriptor != null && imageVideoModel.getFileDescriptor().getFileDescriptor() != null) {
                inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            }
        }
        inputStream = CryptoProxy.getInstance().transformInputStream(inputStream,1);
        // The new wrapper carries only the decrypted stream and no descriptor, so the shared
        // decoder cannot fall back to reading the still-encrypted file descriptor.
        imageVideoModel = new ImageVideoWrapper(inputStream,null);
        return gifBitmapDecoder.decode(imageVideoModel, width, height);
    }

    @Override
    public final String getId() {
        return "";
    }
}
