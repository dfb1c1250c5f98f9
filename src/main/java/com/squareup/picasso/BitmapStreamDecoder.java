/*
 * Contract for turning an input stream into a bitmap for the requested width and height.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.InputStream;

public interface BitmapStreamDecoder {
    Bitmap decode(InputStream inputStream, int width, int height);
}
