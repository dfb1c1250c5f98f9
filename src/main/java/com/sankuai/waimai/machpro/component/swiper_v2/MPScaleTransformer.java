/*
 * Shrinks pages by their distance from the current one. A page at position 0 is full size, a page
 * one or more positions away is scaled to scale on both axes, and in between the size changes
 * linearly.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;

public class MPScaleTransformer implements MPViewPager.PageTransformer {
    public float scale;

    public MPScaleTransformer(float scale) {
        this.scale = scale;
    }

    @Override
    public final void transformPage(@NonNull View view, float position) {
        if (position == 0.0F) {
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else if (position >= 1.0F || position <= -1.0F) {
            view.setScaleX(this.scale);
            view.setScaleY(this.scale);
        }

        float scaleFactor;
        if (position < 0.0F && position > -1.0F) {
            scaleFactor = 1.0F - this.scale;
            // With scale 0.8, position -0.5 gives 1 - 0.5 * 0.2 = 0.9.
            scaleFactor = 1.0F - Math.abs(position) * scaleFactor;
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

        if (position > 0.0F && position < 1.0F) {
            // The right side uses the same curve: scale 0.8 at position 0.25 gives 0.2 * 0.75 +
            // 0.8 = 0.95.
            scaleFactor = (1.0F - this.scale) * (1.0F - position) + this.scale;
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

    }
}
