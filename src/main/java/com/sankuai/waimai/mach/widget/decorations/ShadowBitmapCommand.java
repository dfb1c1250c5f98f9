/*
 * Pre-renders a box shadow into an ARGB_4444 bitmap padded by the blur radius on each side, then
 * draws that bitmap offset behind the view. The shape itself is cut out, so only the shadow
 * outside it remains. In the cached mode, bitmaps are shared through a process-wide LRU cache
 * keyed by size, shadow values and radii.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.LruCache;

import com.sankuai.waimai.machpro.MPHornConfig;

public class ShadowBitmapCommand implements DrawCommand {

    /**
     * Capacity is 50 MiB, measured in bitmap bytes through sizeOf. Evicted or replaced bitmaps are
     * recycled, so any command still holding one stops drawing, which draw checks.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(1024 * 50 * 1024) {
        @Override
        public final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            if(oldValue == null || oldValue.isRecycled()) {
                return;
            }
            oldValue.recycle();
        }

        @Override
        public final int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    public Bitmap bitmap;
    public BoxShadow shadow;
    public String cacheKey;

    public ShadowBitmapCommand(BoxShadow shadow, int width, int height, float[] radii, String source) {
        this.shadow = shadow;
        boolean isWM = "waimai".equals(source) && MPHornConfig.getInstance().decorationCacheEnabled;
        if(isWM) {
            // The key covers every drawing input, joined with underscores: width, height, blur,
            // both offsets, the color int, then each radius, e.g. 100_50_8_0_4_ followed by the
            // color and radii.
            StringBuilder keySb = new StringBuilder();
            keySb.append(width);
            keySb.append('_');
            keySb.append(height);
            keySb.append('_');
            keySb.append(shadow.blurRadius);
            keySb.append('_');
            keySb.append(shadow.offsetX);
            keySb.append('_');
            keySb.append(shadow.offsetY);
            keySb.append('_');
            keySb.append(shadow.color);
            for(float radius : radii) {
                keySb.append('_');
                keySb.append(radius);
            }
            cacheKey = keySb.toString();
            bitmap = bitmapCache.get(cacheKey);
            if(bitmap != null) {
                return;
            }
        }
        // The bitmap is padded by the blur on each side: 100×50 with blur 8 gives 116×66, about 15
        // KB at 2 bytes per pixel.
        int relWidth = width + 2 * shadow.blurRadius;
        int relHeight = height + 2 * shadow.blurRadius;
        // Any Throwable, including out-of-memory or a non-positive size, leaves bitmap null, so
        // nothing is drawn or cached.
        try {
            bitmap = Bitmap.createBitmap(relWidth, relHeight, Bitmap.Config.ARGB_4444);
        } catch (Throwable t) {
            // allocation failure leaves no shadow bitmap
        }
        if(bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(shadow.color);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(shadow.blurRadius, shadow.offsetX, shadow.offsetY, shadow.color);
            Path path = new Path();
            path.addRoundRect(new RectF(shadow.blurRadius, shadow.blurRadius, shadow.blurRadius + width, shadow.blurRadius + height), radii, Path.Direction.CW);
            // The shape is drawn shifted by minus the offset, so its shadow, pushed by plus the
            // offset, lands at (blur, blur). The DIFFERENCE clip then removes the shape's own
            // pixels and keeps only the shadow.
            canvas.translate(-shadow.offsetX, -shadow.offsetY);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, paint);
        }
        if(isWM) {
            if(this.bitmap != null) {
                bitmapCache.put(this.cacheKey, this.bitmap);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if(bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if(shadow != null) {
            // Places the bitmap's (blur, blur) point at the view's (offsetX, offsetY) and the
            // cut-out shape over the view's own bounds: blur 8 with offsets 0 and 4 draws at (-8,
            // -4).
            canvas.drawBitmap(bitmap, -shadow.blurRadius + shadow.offsetX, -shadow.blurRadius + shadow.offsetY, null);
        }
    }
}
