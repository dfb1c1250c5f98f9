/*
 * Byte and bitmap helpers used by EdfuMonitorService.encodeImage for downsampling JPEGs and for
 * unpacking RGB bytes.
 */
package com.meituan.android.edfu.cvlog.monitor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * Decodes the JPEG with inSampleSize and encodes it again at the given quality. An empty
     * source or a failed decode returns an empty array rather than null, and the decoded bitmap is
     * always recycled before returning.
     */
    public static byte[] downsampleToJpeg(byte[] src, int SampleSize, int quality) {
        byte[] dst = null;
        Bitmap bitmap = null;
        if (src.length != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = SampleSize;
                bitmap = BitmapFactory.decodeByteArray(src, 0, src.length, options);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        try {
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, temp);
            }
            dst = temp.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dst;
    }

    public static int swapNibbles(byte b) {
        // High nibble times 16 plus low nibble is the byte's unsigned value: (byte) 0xF0, which is
        // -16, gives 15 * 16 + 0 = 240.
        return (b >> 4 & 0x0F) * 16 + (b & 0x0F);
    }

}
