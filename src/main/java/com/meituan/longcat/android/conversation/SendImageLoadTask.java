/*
 * Loads an image URL into an ImageView with Glide when run, centre-cropped to a fixed width and
 * height. All inputs are captured at construction, and the listener supplies the SendImageHelper
 * that is passed on to the retry listener.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;

/**
 * 异步任务适配器，用于统一包装并执行异步图片加载
 */
public final class SendImageLoadTask implements Runnable {

    public final SendImageHelper.SizeRequestListener listener;
    public final Context context;
    public final ImageView imageView;
    public final String url;
    public final int width;
    public final int height;

    public SendImageLoadTask(SendImageHelper.SizeRequestListener listener, Context context, ImageView imageView, String url, int width, int height) {
        this.listener = listener;
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        SendImageHelper helper = listener.helper;
        Context ctx = this.context;
        ImageView imgView = this.imageView;
        String permissionUrl = this.url;
        int widthVal = this.width;
        int heightVal = this.height;

        DrawableTypeRequest request = Glide.with(ctx).load(permissionUrl);
        request.centerCrop();
        // override makes Glide decode at exactly the given width and height rather than at the
        // view's measured size.
        request.override(widthVal, heightVal);
        request.error(R.drawable.image_error);
        // The retry listener receives the helper, the view and only the width.
        request.listener(new SendImageHelper.RetryRequestListener(helper, imgView, widthVal));
        request.into(imgView);
    }
}
