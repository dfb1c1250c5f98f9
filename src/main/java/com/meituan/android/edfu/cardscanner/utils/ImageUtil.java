/*
 * Decodes an image stream into a Bitmap in two passes: first only its dimensions, then the pixels
 * with a sample size worked out from the pixel limit.
 */
package com.meituan.android.edfu.cardscanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.android.edfu.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image compress from an inputStream.
 *
 */

public class ImageUtil {


    /**
     * 压缩Bitmap
     *
     * @param inputStream 图片的输入流
     * @param maxPixel    最大的像素点
     * @return bitmap 如果出错则返回null
     * @throws IOException
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int maxPixel) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The mark lets reset rewind after the bounds-only decode, with a read limit of the byte
        // count that available() reports.
        bufferedInputStream.mark(bufferedInputStream.available());
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.reset();
        int w = options.outWidth;
        int h = options.outHeight;
        // A zero or negative size means the bounds pass found no image, so the stream is closed
        // and null is returned.
        if (w <= 0 || h <= 0) {
            bufferedInputStream.close();
            return null;
        }
        float sampleSize = 1;
        // For example, 4000x3000 with maxPixel 3000000 gives an integer ratio of 4 and a square
        // root of 2, so the bitmap decodes at 2000x1500.
        if (w * h > maxPixel) {
            sampleSize = (float) Math.sqrt(w * h / maxPixel);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        final BitmapFactory.Options options2 = new BitmapFactory.Options();
        // The cast drops the fraction, so 1.7 becomes 1 and the image decodes at full size.
        options2.inSampleSize = (int) sampleSize;
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options2);
        LogUtils.a("ImageUtil", "originalWidth: " + w + "," + h + " inSampleSize: " + sampleSize + " bitmap w: " + bitmap.getWidth() + " h: " + bitmap.getHeight());
        bufferedInputStream.close();
        return bitmap;
    }

}
