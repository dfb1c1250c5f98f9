/*
 * Rewrites an image at a uri so its pixels match its Exif orientation. The Exif orientation and
 * dimensions set a sample size aimed at about 600 pixels per side. The image is then decoded,
 * turned with rotateBitmap, and written back to the same uri as PNG. On API 24+ it reads and
 * writes through the privacy content resolver and an in-memory copy; below that it uses
 * uri.getPath() as a file path. Images that need no rotation are left as they are, and errors go
 * to LogUtil.throwIfDebug instead of propagating.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传图片JS适配类。
 */
public class UserAdminHelper {

    /**
     * Returns a filtered, rotated copy, or null if allocation runs out of memory; for 90 and 270
     * degrees the width and height swap.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return rotatedBitmap;
    }

    /**
     * Corrects the photo orientation according to its Exif orientation and writes the rotated image
     * back to the uri.
     *
     * @param uri image uri
     */
    public static void fixImageOrientation(Uri uri) {

        // A null or missing uri makes the whole call a no-op.
        if (uri == null || !UploadPortraitJSHandler.uriExists(uri)) {
            return;
        }

        InputStream fileIn = null;
        InputStream byteStream = null;
        Bitmap bitmapOrigin = null; // 原图bitmap
        Bitmap bitmapChange = null; // 需要旋转的bitmap, 最终要输出的bitmap
        // Declared outside the try so the write-back below can reuse the same resolver; it stays
        // null below API 24.
        MtContentResolver contentResolver = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                //android7.0版本以上的获取InputStream方式
                contentResolver = Privacy.createContentResolver(ContextSingleton.context, "com.meituan.passport:library");
                fileIn = contentResolver.openInputStream(uri);
                BufferedInputStream bufferedIn = null;
                // On API 24+ the whole image is copied into memory so it can be read twice: once
                // for Exif, then again to decode. If a read fails, the image is left unchanged.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[8192]; //每次读取8K
                    int lenRead = 0; //读取长度
                    bufferedIn = new BufferedInputStream(fileIn);
                    while ((lenRead = bufferedIn.read(buf)) != -1) {
                        baos.write(buf, 0, lenRead);
                    }
                } catch (Exception e) {
                    return;
                } finally {
                    Utils.closeQuietly(bufferedIn);
                }
                // The byte copy lets the stream be rewound with reset() for the second read, which
                // a content stream may not support.
                byte[] data = baos.toByteArray();
                byteStream = new ByteArrayInputStream(data);
            }

            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT >= 24) {
                exifInterface = new ExifInterface(byteStream);
            } else {
                String path = uri.getPath();
                exifInterface = new ExifInterface(path);
            }
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // A missing width or height tag reads as 0, which drives the sample size to 0 before
            // clamping.
            int imageWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int imageHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            // 以 600 为基准计算采样率
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 如果有旋转, 宽高逆转
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                // Example: a 4000x3000 image gives min(3000/600, 4000/600) = min(5, 6) = 5; the
                // decoder rounds this down to a power of two, so it decodes at 1/4 scale.
                options.inSampleSize = Math.min(imageHeight / 600, imageWidth / 600);

            } else {
                options.inSampleSize = Math.min(imageWidth / 600, imageHeight / 600);
            }

            // An image under 600 on either side gives 0, which is clamped to 1 (full resolution).
            options.inSampleSize = Math.max(options.inSampleSize, 1);

            if (Build.VERSION.SDK_INT >= 24) {
                // Rewinds to offset 0, because ExifInterface has already consumed the stream.
                byteStream.reset();
                bitmapOrigin = BitmapFactory.decodeStream(byteStream, null, options);
            } else {
                bitmapOrigin = BitmapFactory.decodeFile(uri.getPath(), options);
            }

            // Only the three pure rotations are handled; any other orientation value leaves
            // bitmapChange null, so nothing is written back.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmapChange = rotateBitmap(bitmapOrigin, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmapChange = rotateBitmap(bitmapOrigin, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmapChange = rotateBitmap(bitmapOrigin, 270);
            }

            // 释放原图的 bitmap
            if (bitmapOrigin != null) {
                // The original is freed here whether or not rotation succeeded; if rotateBitmap
                // returned null, the write-back step is skipped.
                bitmapOrigin.recycle();
            }
        } catch (Throwable e) {
            LogUtil.throwIfDebug(e);
        } finally {
            // Only the resolver or file stream needs closing; byteStream is backed by memory.
            Utils.closeQuietly(fileIn);
        }

        // 需要旋转
        if (bitmapChange != null) {
            OutputStream os = null;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    os = contentResolver.openOutputStream(uri);
                } else {
                    String path = uri.getPath();
                    os = new FileOutputStream(path);
                }
                // PNG is lossless, so the quality value 90 has no effect, and the uri now holds
                // PNG bytes whatever its original format was.
                bitmapChange.compress(Bitmap.CompressFormat.PNG, 90, os);
                bitmapChange.recycle();
            } catch (Exception e) {
                LogUtil.throwIfDebug(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LogUtil.throwIfDebug(e);
                    }
                }
            }
        }
    }
}
