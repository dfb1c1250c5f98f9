/*
 * Loads a chat image into an ImageView with Glide, sizing the view to fit the picture's
 * proportions inside a bounded box. loadImage prefers the thumbnail URL, resizes the view's layout
 * params, clears any earlier request on the view and starts a center-cropped load at that size. If
 * the load fails, its listener posts a follow-up task: a second load from the source URL when both
 * URLs exist, or a size task otherwise. RetryRequestListener, on failure, shrinks its view to a
 * square of its stored size and shows the error image itself.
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
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.imui.common.util.UiUtils;
import com.squareup.picasso.PicassoDrawable;

public class SendImageHelper {

    /** The first load's listener: on failure it retries the source image or shows the error image. */
    public abstract static class SizeRequestListener implements RequestListener {
        public final SendImageHelper helper;

        public SizeRequestListener(SendImageHelper helper) {
            this.helper = helper;
        }
    }

    public final void loadImage(Context context, ImageView imageView, String sourceUrl, String thumbUrl, int originalWidth, int originalHeight) {
        String urlToLoad;
        // The thumbnail wins when present; with neither URL set the view is just emptied and no
        // request is made.
        if (!TextUtils.isEmpty(thumbUrl)) {
            urlToLoad = thumbUrl;
        } else {
            urlToLoad = sourceUrl;
        }
        if (TextUtils.isEmpty(urlToLoad)) {
            imageView.setImageDrawable(null);
        } else {
            // Bounds of the display box: width and height are capped by the first two values, and
            // the width is then raised to at least the third.
            int maxWidth = UiUtils.d(context, 200.0F);
            int maxHeight = UiUtils.d(context, 200.0F);
            int minWidth = UiUtils.d(context, 120.0F);
            int width = maxWidth;
            int height = maxHeight;
            // With unknown dimensions (either one zero or negative) the view keeps the full
            // maximum box. Otherwise the width is fitted first and the height follows the ratio,
            // and a too-tall result is capped by height instead. With maxima of 400 and a minimum
            // of 240 pixels, 1000x500 gives 400x200, while 500x1000 first gives 400x800, is capped
            // to 200x400, then widened to 240x400, and centerCrop trims the overflow.
            if (originalWidth > 0 && originalHeight > 0) {
                float aspectRatio = (float) originalWidth / (float) originalHeight;
                width = maxWidth;
                height = (int) ((float) width / aspectRatio);
                if (height > maxHeight) {
                    height = maxHeight;
                    width = (int) ((float) height * aspectRatio);
                }
                width = Math.max(width, minWidth);
            }

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Without layout params the view's size is left as it is, yet the request below still
            // uses the computed size.
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
            try {
                // Cancels any request still bound to this view, as with recycled views; a failure
                // here is only logged.
                Glide.clear(imageView);
            } catch (Throwable e) {
                LogUtil.logMessage("onViewRecycled error");
            }
            DrawableTypeRequest<String> imageTypeRequest = Glide.with(context)
                    .load(urlToLoad);
            imageTypeRequest.centerCrop();
            // Loading at the same size as the view keeps the decoded image no larger than what is
            // shown.
            imageTypeRequest.override(width, height);
            imageTypeRequest.error(R.drawable.image_error);
            imageTypeRequest.listener(new SizeRequestListener(this) {

                @Override
                public final boolean onException(Exception e, Object o, Target target, boolean b) {
                    String path = (String) o;
                    // There is no second try from the source when one URL is missing, since the
                    // source was then either the load that just failed or absent; the size task
                    // gets the maximum width instead.
                    if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(sourceUrl)) {
                        imageView.post(new SendImageSizeTask(this, imageView, maxWidth));
                    } else {
                        // Retry with the original image at the maximum display size
                        imageView.post(new SendImageLoadTask(this, context, imageView, sourceUrl, maxWidth, maxHeight));
                    }

                    // Returning true marks the failure as handled, so Glide does not put the error
                    // drawable into the view itself.
                    return true;
                }

                @Override
                public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromDiskCache, boolean isFirstResource) {
                    com.bumptech.glide.load.resource.drawable.GlideDrawable picassoDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
                    String path = (String) model;
                    // Returning false lets Glide set the loaded image on the target as usual.
                    return false;
                }
            });
            imageTypeRequest.into(imageView);
        }
    }

    static class RetryRequestListener implements RequestListener {

        @Override
        public final boolean onException(Exception e, Object o, Target target, boolean b) {
            String path = (String) o;
            // Shrink the view to a square of the given size before showing the error image
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = size;
                layoutParams.height = size;
                view.setLayoutParams(layoutParams);
            }
            view.setImageResource(R.drawable.image_error);

            return true;
        }

        @Override
        public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromDiskCache, boolean isFirstResource) {
            com.bumptech.glide.load.resource.drawable.GlideDrawable picassoDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
            String path = (String) model;
            return false;
        }

        public final SendImageHelper helper;

        public final ImageView view;

        /**
         * Side length, in pixels, of the square the view takes when a load fails.
         */
        public final int size;

        public RetryRequestListener(SendImageHelper sendImageHelper, ImageView imageView, int width) {
            helper = sendImageHelper;
            view = imageView;
            size = width;
        }
    }
}
