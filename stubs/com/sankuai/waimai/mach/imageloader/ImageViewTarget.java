// Stand-in for Mach's image target over an ImageView: the loader puts the loaded drawable into the view.
package com.sankuai.waimai.mach.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sankuai.waimai.mach.ImageTarget;

public class ImageViewTarget implements ImageTarget {
    public final Context context;
    public final ImageView imageView;
    public Object tag;
    public boolean clearCurContent;

    public ImageViewTarget(Context context, ImageView imageView) {
        this.context = context != null ? context : imageView.getContext();
        this.imageView = imageView;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int width() {
        return imageView.getWidth();
    }

    @Override
    public int height() {
        return imageView.getHeight();
    }

    @Override
    public void setIsClearCurContent(boolean b) {
        clearCurContent = b;
    }

    @Override
    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
