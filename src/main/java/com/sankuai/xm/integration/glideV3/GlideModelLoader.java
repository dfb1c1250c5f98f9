/*
 * Adapts the app's image-loading interface to the Glide 3 request builder. Image and GIF calls
 * both go through loadImage, which turns ImageParams into one Glide request and starts it into the
 * target view. Scale type and shape become a list of bitmap transformations that is applied to the
 * loaded image. createTransformedDrawable uses the same list to pre-render the placeholder and
 * error drawables, so they get the same crop or rounding. Local files that the crypto proxy
 * reports as encrypted go through EncryptDecoder with disk caching switched off, and the view must
 * be an ImageView because each path casts it.
 */
package com.sankuai.xm.integration.glideV3;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.integration.glideV3.transformation.CropCircleTransformation;
import com.sankuai.xm.integration.glideV3.transformation.RoundedCornersTransformation;
import com.sankuai.xm.integration.imageloader.IImageModelLoader;
import com.sankuai.xm.integration.imageloader.ImageParams;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundRectShape;
import com.sankuai.xm.log.MLog;

import java.util.ArrayList;
import java.util.List;

public class GlideModelLoader implements IImageModelLoader {

    @Override
    public final void loadImg(Context context, View view, ImageParams params) {
        loadImage(context, view, params, false);
    }

    @Override
    public final void loadGif(Context context, View view, ImageParams params) {
        loadImage(context, view, params, true);
    }

    /**
     * The loadGif flag only chooses how the request is finished; animate and loopCount are read
     * only on the GIF path.
     */
    public final void loadImage(Context context, View view, ImageParams params, boolean loadGif) {
        DrawableTypeRequest request = Glide.with(context).load(params.uri);
        // The size override is applied only when both dimensions are positive; otherwise Glide
        // sizes the image from the target view.
        if (params.width > 0 && params.height > 0) {
            request.override(params.width, params.height);
        }
        // deal multiple transformations
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        Transformation transformation;
        // ScaleType
        if (params.scaleType != -1) {
            transformation = null;
            switch (params.scaleType) {
                case 0:
                    transformation = new FitCenter(context);
                    break;
                case 1:
                    transformation = new CenterCrop(context);
                    break;
            }
            if (transformation != null) {
                transformations.add(transformation);
            }
        }
        //deal Shape
        ImageShape shape = params.shape;
        if (shape != null) {
            transformation = null;
            // Shape type 1 must be a RoundRectShape, because it is cast to read the radius; type 2
            // crops to a circle, and other types add nothing.
            switch (shape.type) {
                case 1:
                    RoundRectShape roundRectShape = (RoundRectShape) shape;
                    transformation = new RoundedCornersTransformation(context, roundRectShape.radius);
                    break;
                case 2:
                    transformation = new CropCircleTransformation(context);
                    break;
            }
            if (transformation != null) {
                transformations.add(transformation);
            }
        }
        // bitmapTransform is called only when the list is non-empty, so Glide's default handling
        // stays in place when no transformation was asked for.
        if (transformations.size() > 0) {
            request.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
        }
        // deal placeholders
        if (params.placeholderResId != -1) {
            // Placeholder and error drawables get the same transformations and size as the loaded
            // image, so a circular avatar's placeholder is also circular.
            request.placeholder(createTransformedDrawable(context, params.placeholderResId, transformations, params.width, params.height));
        }
        if (params.errorResId != -1) {
            request.error(createTransformedDrawable(context, params.errorResId, transformations, params.width, params.height));
        }

        //是否走解密流程
        boolean needDecrypt = params.uri != null && TextUtils.equals(params.uri.getScheme(), ContentResolver.SCHEME_FILE)
                && CryptoProxy.getInstance().isEncrypted(params.uri.getPath());
        // Only file-scheme URIs are checked for encryption. Turning the disk cache off keeps
        // decoded, decrypted results out of Glide's disk cache.
        if (needDecrypt) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.decoder(new EncryptDecoder(context));
        }
        if (loadGif) {
            if (params.animate) {
                // A negative loopCount collapses to -1, Glide's loop-forever value; for example, 3
                // stays 3 and -5 becomes -1.
                int loopCount = -1;
                if (params.loopCount >= 0) {
                    loopCount = params.loopCount;
                }
                request.crossFade().into(new GlideDrawableImageViewTarget((ImageView) view, loopCount));
            }
            else {
                request.dontAnimate().into((ImageView) view);
            }
        }
        else {
            // Static images are shown without the crossfade.
            request.dontAnimate();
            request.into((ImageView) view);
        }
    }

    /**
     * Returns the drawable unchanged when it is missing or the list is empty. Otherwise it draws
     * the drawable into an ARGB_8888 bitmap of the requested size, falling back to the intrinsic
     * size for each dimension left at 0 or below, then runs the transformations in order. For
     * example, reqWidth 0 with a 48x48 icon gives a 48x48 bitmap. A drawable whose intrinsic size
     * is -1, such as a plain color, gets a warning and is returned untransformed.
     */
    public final Drawable createTransformedDrawable(Context context, @DrawableRes int drawId,
                                               List<Transformation<Bitmap>> transformations, int reqWidth, int reqHeight) {
        Drawable drawable = ContextCompat.getDrawable(context, drawId);
        if (drawable == null || CollectionUtils.isEmpty(transformations)) {
            return drawable;
        }
        if (reqWidth <= 0) {
            reqWidth = drawable.getIntrinsicWidth();
        }
        if (reqHeight <= 0) {
            reqHeight = drawable.getIntrinsicHeight();
        }
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
            Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, reqWidth, reqHeight);
            drawable.draw(canvas);

            Resource<Bitmap> output = BitmapResource.obtain(bitmap, bitmapPool);
            for (Transformation<Bitmap> transformation : transformations) {
                Resource<Bitmap> transform = transformation.transform(output, reqWidth, reqHeight);
                // The previous resource is recycled only when a transformation returned a new one,
                // so a transformation that returns its input does not free the bitmap passed on to
                // the next step.
                if (!output.equals(transform)) {
                    output.recycle();
                }
                output = transform;
            }
            // The last resource is not recycled, because its bitmap backs the returned drawable.
            return new BitmapDrawable(context.getResources(), output.get());

        }
        else {
            MLog.w("GlideModelLoader", "getDrawable both width(%d) and height(%d) should be great than 0.", reqWidth, reqHeight);
        }
        return drawable;
    }
}
