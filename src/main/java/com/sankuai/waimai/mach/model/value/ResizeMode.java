/*
 * Maps image resize keywords to ImageView scale types: cover maps to CENTER_CROP, contain to
 * FIT_CENTER, stretch to FIT_XY and repeat to MATRIX.
 */
package com.sankuai.waimai.mach.model.value;

import android.widget.ImageView;

public enum ResizeMode {
    cover(ImageView.ScaleType.CENTER_CROP),
    contain(ImageView.ScaleType.FIT_CENTER),
    stretch(ImageView.ScaleType.FIT_XY),
    center(ImageView.ScaleType.CENTER_INSIDE),
    repeat(ImageView.ScaleType.MATRIX),
    left(ImageView.ScaleType.FIT_START),
    right(ImageView.ScaleType.FIT_END);

    public ImageView.ScaleType scaleType;

    ResizeMode(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
