// Stand-in for one image part of a composite screen overlay (size follows its bitmap and scale).
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ScreenUIImage extends ScreenUI {
    public final ScreenUI parent;
    public String imageId;
    public Bitmap bitmap;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public ScreenUIImage(ScreenUI parent) {
        super(null);
        this.parent = parent;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        measure();
    }

    public void measure() {
        this.width = bitmap == null ? 0 : Math.round(bitmap.getWidth() * scaleX);
        this.height = bitmap == null ? 0 : Math.round(bitmap.getHeight() * scaleY);
    }
}
