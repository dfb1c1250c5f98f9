/*
 * Sizes an ImageView within maxWidth by maxHeight and loads a URL into it with Glide. fitToBounds
 * scales a given width and height to fill maxWidth, shrinks the result to maxHeight when it is too
 * tall, and saves the result in an optional ImageSizeCache. loadImage presizes the view from that
 * cache, or from a 200dp fallback height, and requests a center-cropped image at the cached or
 * maximum size. On a load failure it fits the view again from the cache. create builds a helper
 * bounded by the screen width minus 32dp and a height of 400dp.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.longcat.android.R;
import com.sankuai.xm.imui.common.util.UiUtils;

public class ImageHelper {
    public final ImageView imageView;
    public final Context context;
    public final int maxWidth;
    public final int maxHeight;
    /**
     * Height used to presize the view when the cache has no size. It is fixed at 200dp and does
     * not depend on maxHeight.
     */
    public final int fallbackHeight;

    public ImageHelper(Context context, ImageView imageView, int maxWidth, int maxHeight) {
        this.context = context;
        this.imageView = imageView;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.fallbackHeight = UiUtils.dp2px(context, 200.0f);
    }

    public static ImageHelper create(Context context, ImageView imageView) {
        // Bounds for a full-width image: the screen width minus 32dp, and at most 400dp high.
        int width = context.getResources().getDisplayMetrics().widthPixels - UiUtils.dp2px(context, 32);
        int height = UiUtils.dp2px(context, 400);
        return new ImageHelper(context, imageView, width, height);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        // Case-insensitive scheme check. Null, empty and any other scheme give false.
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    public final void setViewSize(int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Does nothing when the view has no layout params, for example before it is added to a
        // parent.
        if (params != null) {
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    public final void fitToBounds(int widthPixels, int heightPixels, ImageSizeCache cache) {
        // Non-positive sizes are ignored, and the view and cache are left untouched.
        if (widthPixels <= 0 || heightPixels <= 0) return;
        // Fills maxWidth at the source aspect ratio, then shrinks to maxHeight if the result is
        // too tall. With bounds 600 by 800, a 1000 by 500 source becomes 600 by 300, and a 500 by
        // 1000 source becomes 400 by 800.
        float ratio = (float) heightPixels / widthPixels;
        int finalWidth = maxWidth;
        int finalHeight = (int) (finalWidth * ratio);

        if (finalHeight > maxHeight) {
            finalHeight = maxHeight;
            finalWidth = (int) (finalHeight / ratio);
        }

        setViewSize(finalWidth, finalHeight);
        if (cache != null) {
            cache.saveSize(finalWidth, finalHeight);
        }
    }


    public final void loadImage(String imageUrl, final ImageSizeCache cache, boolean useWatermark) {
        // An empty URL clears the image and leaves the view size as it is.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(null);
            return;
        }

        // Presizes the view before the load starts: the cached size when the cache has one,
        // otherwise maxWidth by the 200dp fallback height.
        boolean hasSize = cache != null && cache.hasSize();
        if (hasSize) {
            setViewSize(cache.getCachedWidth(), cache.getCachedHeight());
        } else {
            setViewSize(maxWidth, fallbackHeight);
        }

        // Clears the old drawable so the previous image is not shown while the new one loads.
        imageView.setImageDrawable(null);
        // The request size uses the cached dimensions when they are positive, otherwise maxWidth
        // and maxHeight rather than the fallback height.
        int targetWidth = cache != null && cache.getCachedWidth() > 0 ? cache.getCachedWidth() : maxWidth;
        int targetHeight = cache != null && cache.getCachedHeight() > 0 ? cache.getCachedHeight() : maxHeight;
        // When useWatermark is set, a URL containing neither of the two marker substrings gets a
        // fixed watermark query appended. Any other URL is used as is.
        if (useWatermark && !( imageUrl.contains("s3plus") || imageUrl.contains("xiaomei-execute-result"))){
            imageUrl = imageUrl + "@watermark=1&&object=L21laWdlbmRlc2lnbi8zM2RjYzI2OWExYzFjNTFjMmRjMGE0ZmFkMTUzNDA0MDUwOTgucG5n&p=9&x=0&y=0";
        }
        DrawableTypeRequest requestBuilder = Glide.with(context).load(imageUrl);
        requestBuilder.centerCrop();
        requestBuilder.override(targetWidth, targetHeight);
        requestBuilder.error(R.drawable.image_error);
        // Both callbacks return false, so Glide goes on with its normal handling: it shows the
        // error drawable on failure and the image on success.
        requestBuilder.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // 加载失败时按缓存尺寸重新调整控件大小
                        imageView.post(() -> {
                            // Runs on the view's thread after a failure and fits the view again
                            // from the cached size. Without a cached size the view keeps its
                            // presized size.
                            final ImageSizeCache cacheToUse = cache;
                            if (cacheToUse != null && cacheToUse.hasSize()) {
                                int cachedWidth = cacheToUse.getCachedWidth();
                                int cachedHeight = cacheToUse.getCachedHeight();
                                fitToBounds(cachedWidth, cachedHeight, cacheToUse);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                });

        requestBuilder.into(imageView);
    }

    /**
     * Load-failure handler of a helper: ConversationTask type 0 sizes its view from the cache and
     * shows the error image.
     */
    public static final class ErrorRetryListener {
        /**
         * Holds the helper passed to the constructor. The class defines nothing else.
         */
        public final ImageHelper helper;

        public ErrorRetryListener(ImageHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * Supplies and stores a display size for one image. hasSize tells loadImage and the failure
     * handler whether the cached width and height may be used.
     */
    public interface ImageSizeCache {
        int getCachedWidth();
        int getCachedHeight();
        void saveSize(int width, int height);
        boolean hasSize();
    }
}
