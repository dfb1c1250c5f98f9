// Stand-in for the barcode SDK's image scanner: decodes the codes in an image file with ZXing, off the calling thread.
package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanCodeUtil {
    public interface ImageScanCodeResultListener {
        void imageScanCodeFinish(Result result);
    }

    /** Decodes path; the listener gets null when the image holds no readable code. */
    public static void a(final String path, final ImageScanCodeResultListener listener, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.imageScanCodeFinish(decode(path));
            }
        }, "image-scan-code").start();
    }

    static Result decode(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            com.google.zxing.Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            return new Result(r.getText(), r.getBarcodeFormat().name());
        } catch (Exception e) {
            return null;
        }
    }
}
