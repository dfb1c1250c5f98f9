/*
 * Decides how far the pager's RecyclerView must scroll to settle on a target page. For alignment
 * type 0 it brings the target's decorated start edge to the RecyclerView's left or top edge,
 * instead of centring it. For any other type it defers to PagerSnapHelper, which centres the page.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MPPageSnapHelper extends PagerSnapHelper {

    // Orientation helpers are created lazily.
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;
    public final MPViewPager viewPager;

    public MPPageSnapHelper(MPViewPager viewPager) {
        this.viewPager = viewPager;
    }

    // 重写该方法可以实现，最后停下来的时候，不居中显示
    @Nullable
    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only the entry for the current axis is filled in, and the other stays 0.
        int[] out = new int[2];
        if (viewPager.getAlignmentType() == 0) {
            if (viewPager.getOrientation() == RecyclerView.HORIZONTAL) {
                // Each helper is built on first use and then reused, so it stays bound to the
                // layout manager it was created with.
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                // A target starting 120 px from the left edge yields 120, a forward scroll of 120
                // px, and one starting at -30 yields a 30 px scroll back.
                out[0] = horizontalHelper.getDecoratedStart(targetView);
            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = verticalHelper.getDecoratedStart(targetView);
            }
        } else {
            out[0] = 0;
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        return out;
    }
}
