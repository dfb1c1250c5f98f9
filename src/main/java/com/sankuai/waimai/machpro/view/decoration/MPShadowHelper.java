/*
 * Draws a rounded-rectangle drop shadow for a view, using offsets, blur radius and colour parsed
 * from four strings. Callers report geometry through setSize and setRadii, which set dirty only
 * when a value really changes, and draw rebuilds its cached objects lazily from that flag. On API
 * 28 and above it fills the rounded path with a shadow-layer paint directly. Below that it renders
 * the shadow once into a padded bitmap, with the shape itself clipped out, and reuses that bitmap
 * until the geometry changes again.
 */
package com.sankuai.waimai.machpro.view.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.sankuai.waimai.machpro.util.MPUtil;

public class MPShadowHelper {

    public Paint paint;

    public Path path;

    public int width;

    public int height;

    public boolean dirty;

    public final float offsetX;

    public final float offsetY;

    public final float blurRadius;

    public final int shadowColor;

    /**
     * Eight values, an x/y radius pair per corner, as Path.addRoundRect expects; setRadii writes
     * into this array in place.
     */
    public float[] radii = new float[8];

    public Bitmap cacheBitmap;

    /**
     * arg needs at least four entries, or indexing throws ArrayIndexOutOfBoundsException.
     */
    public MPShadowHelper(String[] arg) {
        /*
         * offsetX, offsetY, radius, color
         */
        offsetX = MPUtil.parseDimension(arg[0]);
        offsetY = MPUtil.parseDimension(arg[1]);
        blurRadius = MPUtil.parseDimension(arg[2]);
        shadowColor = MPUtil.parseColor(arg[3]);
    }

    public final void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(shadowColor);
                paint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);
            }
            // The null check builds the path on the first draw even when no setter has marked the
            // helper dirty.
            if (dirty || path == null) {
                dirty = false;
                RectF rectF = new RectF(0, 0, width, height);
                path = new Path();
                path.addRoundRect(rectF, radii, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        } else {
            // Below API 28 the shadow is rendered once into a cached bitmap
            if (dirty) {
                // Only a dirty helper rebuilds, so until setSize or setRadii reports a change
                // there is no bitmap and nothing is drawn here.
                dirty = false;
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                // Pads blurRadius on each side: blur 10 with a 100x50 view gives a 120x70 bitmap.
                int margin = (int) (blurRadius * 2);
                try {
                    cacheBitmap = Bitmap.createBitmap(width + margin, height + margin, Bitmap.Config.ARGB_4444);
                } catch (Throwable e) {
                    // If allocation fails, the shadow is skipped, and because dirty was already
                    // cleared it stays undrawn until the next size or radius change.
                    return;
                }
                if (cacheBitmap == null) {
                    return;
                }
                Canvas cacheCanvas = new Canvas(cacheBitmap);
                Paint shadowPaint = new Paint();
                shadowPaint.setAntiAlias(true);
                shadowPaint.setColor(shadowColor);
                shadowPaint.setStyle(Paint.Style.FILL);
                shadowPaint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);
                Path rectPath = new Path();
                rectPath.addRoundRect(new RectF(blurRadius, blurRadius, blurRadius + width, blurRadius + height), radii, Path.Direction.CW);
                // Shifting by the negative offset cancels the shadow layer's own offset, so the
                // halo sits centred on the shape inside the bitmap.
                cacheCanvas.translate(-offsetX, -offsetY);
                // Clipping out the shape keeps only the halo around it, leaving the shape's
                // interior transparent.
                cacheCanvas.clipPath(rectPath, Region.Op.DIFFERENCE);
                cacheCanvas.drawPath(rectPath, shadowPaint);
            }
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                // The bitmap is placed at (offsetX - blurRadius, offsetY - blurRadius), so its
                // padded inner rectangle lands shifted by the shadow offset.
                canvas.drawBitmap(cacheBitmap, offsetX + (-1) * blurRadius, blurRadius * (-1) + offsetY, null);
            }
        }
    }

    /**
     * More than eight values throws an index exception; fewer update only the leading corners.
     */
    public final void setRadii(final float[] newRadii) {
        for (int i = 0; i < newRadii.length; i++) {
            if (radii[i] != newRadii[i]) {
                radii[i] = newRadii[i];
                dirty = true;
            }
        }
    }

    public final void setSize(final int newWidth, final int newHeight) {
        if (width != newWidth || height != newHeight) {
            this.width = newWidth;
            this.height = newHeight;
            dirty = true;
        }
    }
}
