/*
 * Single-image loading contract: it loads one ImageSource for a render node into an ImageTarget,
 * with a WebP flag, and reports a Drawable or an error code through the listener.
 */
package com.sankuai.waimai.mach;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.node.RenderNode;

public interface ISimpleImageLoader {
    interface SingleImageLoaderListener {
        void onSuccess(Drawable picture);

        void onFailed(int code, @Nullable Exception e);
    }

    /**
     * 需要调用onSuccess，onFailed方法
     */
    void loadImage(RenderNode<?> imageSrc, IImageLoader.ImageDescriptor.ImageSource imageSource, ImageTarget target,
                   boolean useWebpFormat, SingleImageLoaderListener listener);
}
