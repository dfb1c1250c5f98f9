package com.meituan.longcat.android.conversation;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.longcat.android.R;
import com.squareup.picasso.PicassoDrawable;

/**
 * Listener for a load with no fallback left. On failure it shows the error image in a square of
 * size pixels.
 */
class SendImageHelper$2 implements RequestListener {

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

        // True marks the failure as handled here, so Glide does not set the target itself.
        return true;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromDiskCache, boolean isFirstResource) {
        com.bumptech.glide.load.resource.drawable.GlideDrawable picassoDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
        String path = (String) model;
        // False lets Glide display the resource normally.
        return false;
    }

    public final SendImageHelper helper;

    public final ImageView view;

    public final int size;

    public SendImageHelper$2(SendImageHelper sendImageHelper, ImageView imageView, int width) {
        helper = sendImageHelper;
        view = imageView;
        size = width;
    }
}
