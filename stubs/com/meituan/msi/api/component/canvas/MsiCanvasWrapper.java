// Stand-in for MSI's canvas component view: the paint state the canvas draw handlers read and change.
package com.meituan.msi.api.component.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.meituan.msi.api.component.canvas.view.MsiPaint;

import java.io.InputStream;
import java.net.URL;
import java.util.Stack;

public class MsiCanvasWrapper extends View {
    /** Loads the images that fill styles name. */
    public interface ImageProvider {
        Bitmap load(Object context, String url);
    }

    public MsiPaint strokePaint = new MsiPaint();
    public MsiPaint fillPaint = new MsiPaint();
    public final Paint clearPaint = new Paint();
    public final Stack<MsiPaint> strokeStack = new Stack<>();
    public final Stack<MsiPaint> fillStack = new Stack<>();
    public ImageProvider messageTypeProvider = new ImageProvider() {
        @Override
        public Bitmap load(Object context, String url) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try (InputStream in = new URL(url).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
                return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
            } catch (Exception e) {
                return null;
            }
        }
    };
    public MsiCanvasWrapper(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
