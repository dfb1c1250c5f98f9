/*
 * Crops a bitmap to its largest centered circle by drawing the source through a bitmap shader onto
 * a square ARGB_8888 bitmap, reusing one from Glide's bitmap pool when the pool has a match. The
 * requested outWidth and outHeight are ignored, and the result's side equals the source's shorter
 * side.
 */
package com.sankuai.xm.integration.glideV3.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {
    public BitmapPool bitmapPool = null;

    public CropCircleTransformation(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }


    @Override
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // These offsets center the square on the source; for example, a 200x120 source gives size
        // 120, x 40 and y 0.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        // A new bitmap is created when the pool has none with this size and config. ARGB_8888
        // keeps the area outside the circle transparent.
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Translating by -x, -y maps canvas point (0,0) to source point (x,y), which is (40,0)
            // in the 200x120 example.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Using half the side as both the center and the radius makes the circle touch all four
        // edges of the square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

       // The input resource is not recycled here; in createTransformedDrawable the caller recycles
       // it when a different resource comes back.
       return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public final String getId() {
        return "CropCircleTransformation()";
    }
}
