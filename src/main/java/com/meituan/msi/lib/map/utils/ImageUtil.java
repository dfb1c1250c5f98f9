/*
 * Scales bitmaps to a requested pixel size and loads map images through a Picasso request.
 * loadImage builds the request from the stored application context and the map context, then wraps
 * the caller's Target in ForwardingTarget, which passes each callback straight through. The two
 * scale methods share one rule set and differ only in taking float or int sizes.
 */
package com.meituan.msi.lib.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.meituan.msi.lib.map.api.MsiMapContext;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Locale;

public class ImageUtil {

    public Context context;
    public static BitmapDescriptor bitmapDescriptor;

    /**
     * Keeps the application context instead of the given one, so the instance does not hold a
     * shorter-lived context such as an Activity. A null context leaves the field null, and
     * loadImage then does nothing.
     */
    public ImageUtil(Context context) {
        if (null != context) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * @param bitmapArg  原图
     * @param scaleW     缩放图片的宽度（px）
     * @param scaleH     缩放图片的高度（px）
     * @return 缩放后图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmapArg, float scaleW, float scaleH) {
        if (bitmapArg == null) {
            return null;
        }
        // Both sides negative means no scaling. A zero-sized bitmap or one already at the target
        // size is also returned as is.
        if (scaleH < 0 && scaleW < 0) {
            return bitmapArg;
        }
        int width = bitmapArg.getWidth();
        int height = bitmapArg.getHeight();
        if (width == 0 || height == 0) {
            return bitmapArg;
        }
        if (width == scaleW && height == scaleH) {
            return bitmapArg;
        }
        // A zero or negative side falls back to the current size, so only the other side changes.
        // For example, 100x50 with scaleW 200 and scaleH 0 gets scaleH 50, factors 2.0 and 1.0,
        // and gives 200x50.
        if (scaleW <= 0) {
            scaleW = width;
        }
        if (scaleH <= 0) {
            scaleH = height;
        }
        // Checked again because the fallback can turn the request into the current size, e.g.
        // 100x50 asked for 100x0.
        if (width == scaleW && height == scaleH) {
            return bitmapArg;
        }
        float scaleWidth = ((float) scaleW) / width;
        float scaleHeight = ((float) scaleH) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Returns a new filtered bitmap; the source is left as is and stays the caller's.
        bitmapArg = Bitmap.createBitmap(bitmapArg, 0, 0, width, height, matrix, true);
        return bitmapArg;
    }

    /**
     * @param bitmapArg  原图
     * @param scaleW     缩放图片的宽度（px）
     * @param scaleH     缩放图片的高度（px）
     * @return 缩放后图片
     */
    public static Bitmap scaleBitmapPixels(Bitmap bitmapArg, int scaleW, int scaleH) {
        // Same rules as scaleBitmap with integer sizes, widened to float for the scale factors;
        // e.g. 60x40 to 30x30 gives factors 0.5 and 0.75.
        if (bitmapArg == null) {
            return null;
        }
        if (scaleH < 0 && scaleW < 0) {
            return bitmapArg;
        }
        int width = bitmapArg.getWidth();
        int height = bitmapArg.getHeight();
        if (width == 0 || height == 0) {
            return bitmapArg;
        }
        if (width == scaleW && height == scaleH) {
            return bitmapArg;
        }
        if (scaleW <= 0) {
            scaleW = width;
        }
        if (scaleH <= 0) {
            scaleH = height;
        }
        if (width == scaleW && height == scaleH) {
            return bitmapArg;
        }
        float scaleWidth = ((float) scaleW) / width;
        float scaleHeight = ((float) scaleH) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmapArg = Bitmap.createBitmap(bitmapArg, 0, 0, width, height, matrix, true);
        return bitmapArg;
    }

    /**
     * The fully qualified FileUtil is a different class from this package's FileUtil.
     */
    public final void loadImage(final MsiMapContext msiMapContext, String imagePath, final Target target) {
        if (context != null) {
            try {
                RequestCreator requestCreator = com.meituan.msi.util.file.FileUtil.createImageRequest(context, imagePath, msiMapContext.getContext());
                // A null request is reported both to the target, as a failure with no drawable,
                // and to the map context. Any exception in this block is swallowed, and then the
                // target gets no callback from here.
                if (requestCreator != null) {
                    requestCreator.into(new ForwardingTarget(target, imagePath));
                } else {
                    target.onBitmapFailed(null);
                    String.format(Locale.getDefault(), "url:%s", imagePath);
                    msiMapContext.reportError("requestCreator is null");
                }
            } catch (Exception e) {
            }
        }
    }

    public interface onImageLoadedListener {

        void onFinish();
    }

    /**
     * Wraps a caller's Target and forwards each Picasso callback unchanged, keeping the requested
     * path in url.
     */
    static class ForwardingTarget implements Target {
        public final Target target;
        public final String url;

        public ForwardingTarget(Target target, String url) {
            this.target = target;
            this.url = url;
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.target.onBitmapLoaded(bitmap, from);
        }

        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
            this.target.onBitmapFailed(errorDrawable);
            String.format(Locale.getDefault(), "url:%s", new Object[]{this.url});
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
            this.target.onPrepareLoad(placeHolderDrawable);
        }
    }
}
