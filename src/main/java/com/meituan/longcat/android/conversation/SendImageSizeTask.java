/*
 * Sets an ImageView to a square of the given size and shows the error drawable in it when run.
 */
package com.meituan.longcat.android.conversation;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.longcat.android.R;

/**
 * 异步任务适配器，用于统一包装并执行尺寸调整与异常恢复
 */
public final class SendImageSizeTask implements Runnable {

    public final SendImageHelper.SizeRequestListener listener;
    public final ImageView imageView;
    public final int size;

    public SendImageSizeTask(SendImageHelper.SizeRequestListener listener, ImageView imageView, int size) {
        this.listener = listener;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    public final void run() {
        ImageView img = this.imageView;
        int size = this.size;

        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Without layout params the size is left alone, but the error drawable is still shown
        // below.
        if (layoutParams != null) {
            // Width and height both take size, so 200 gives a 200 by 200 pixel box.
            layoutParams.width = size;
            layoutParams.height = size;
            img.setLayoutParams(layoutParams);
        }
        img.setImageResource(R.drawable.image_error);
    }
}
