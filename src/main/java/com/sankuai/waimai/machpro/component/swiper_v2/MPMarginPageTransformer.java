/*
 * Offsets each page along the pager's axis by margin pixels per unit of position, which opens a
 * gap of margin pixels between neighbouring pages. It checks that the page sits in a RecyclerView
 * whose parent is an MPViewPager and reads the orientation from that pager. Any other parent chain
 * throws IllegalStateException.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class MPMarginPageTransformer implements MPViewPager.PageTransformer {
    public final int margin;

    public MPMarginPageTransformer(int margin) {
        this.margin = margin;
    }

    @Override
    public final void transformPage(@NonNull View page, float position) {
        ViewParent parentViewPager = page.getParent();
        ViewParent parent = parentViewPager.getParent();
        if (parentViewPager instanceof RecyclerView && parent instanceof MPViewPager) {
            MPViewPager viewPager = (MPViewPager)parent;
            // With margin 20, a page at position 1 moves 20 px forward and a page at -0.5 moves 10
            // px back.
            float offset = (float)this.margin * position;
            if (viewPager.getOrientation() == 0) {
                page.setTranslationX(offset);
            } else {
                page.setTranslationY(offset);
            }

        } else {
            throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
        }
    }
}
