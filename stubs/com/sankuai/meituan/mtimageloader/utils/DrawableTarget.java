// Stands in for the image loader's target that receives the loaded image as a Drawable.
package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.drawable.Drawable;

public abstract class DrawableTarget implements Target {
    public abstract void onResourceReady(Drawable resource);

    public abstract void onFailed();
}
