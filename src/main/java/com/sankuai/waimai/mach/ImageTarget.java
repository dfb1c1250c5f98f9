/*
 * Abstraction over an image's destination view: it exposes the ImageView, context and size, a tag
 * slot that carries data back to loader callbacks, and setters for the drawable and clearing.
 */
package com.sankuai.waimai.mach;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageTarget {
    ImageView getImageView();

    /**
     * @param tag 希望image loader的回调中能获取到的数据对象
     */
    void setTag(Object tag);

    /**
     * @return 返回 setTag 时的设置的数据对象
     */
    Object getTag();

    Context getContext();

    int width();

    int height();

    void setIsClearCurContent(boolean b);

    void setImage(Drawable drawable);
}
