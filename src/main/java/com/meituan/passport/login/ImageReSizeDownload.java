/*
 * Picasso resize hook that loads an avatar into a single ImageView. It requests a fixed 64dp
 * square, shows the loaded bitmap, and falls back to the default avatar drawable on failure.
 */
package com.meituan.passport.login;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meituan.passport.R;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.utils.Utils;
import com.squareup.picasso.SizeReadyCallback;

public class ImageReSizeDownload extends ReSizeDownloadHook {
    public ImageView imageView;

    public ImageReSizeDownload(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void requestSize(SizeReadyCallback sizeReadyCallback) {
        // With no view, onSizeReady is never called, so the size request is not answered.
        if (imageView != null) {
            // 头像尺寸为 64dp
            sizeReadyCallback.onSizeReady(Utils.dp2px(imageView.getContext(), 64.0F), Utils.dp2px(imageView.getContext(), 64.0F));
        }

    }

    @Override
    public final void onLoadFailed() {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.pic_avatar);
        }
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
