/*
 * Converts scroll progress into transform calls. On each scrolled event it computes, for every
 * child the layout manager currently holds, its distance in pages from the current position minus
 * the fractional progress, and hands that to the page transformer. Selection and scroll-state
 * events are ignored, and nothing happens while no transformer is set.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

final class MPPageTransformerAdapter extends MPViewPager.OnPageChangeCallback {
    public final LinearLayoutManager layoutManager;
    public MPViewPager.PageTransformer pageTransformer;

    public MPPageTransformerAdapter(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageTransformer != null) {
            float transformOffset = -positionOffset;

            for(int i = 0; i < this.layoutManager.getChildCount(); ++i) {
                View view = this.layoutManager.getChildAt(i);
                if (view != null) {
                    int currPos = this.layoutManager.getPosition(view);
                    // At position 3 with offset 0.25, the child at adapter position 3 gets -0.25,
                    // position 4 gets 0.75 and position 2 gets -1.25.
                    float viewOffset = currPos - position + transformOffset;
                    this.pageTransformer.transformPage(view, viewOffset);
                }
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
