/*
 * A swiper page container whose layout resolves percentage sizes against a view pager. Before
 * measuring, if a view pager is set and the Yoga root has exactly one child, that child's percent
 * width and height are converted to absolute values from the pager's measured size. Then the
 * normal container measurement runs. Errors in this step are logged and measurement still
 * proceeds. Both createView and createContainerLayout build this layout over the component's own
 * Yoga node. A static field points at the most recently constructed instance and is cleared when
 * that same instance is destroyed.
 */
package com.sankuai.waimai.machpro.component.swiper;

import android.content.Context;
import android.view.View;

import com.veltefen.reader.ReaderUtils;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaValue;
import com.sankuai.waimai.machpro.component.swiper_v2.MPViewPager;
import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPSwiperCellComponent extends MPContainerComponent {
    public MPViewPager viewPager;

    /**
     * Holds the most recently constructed instance; each new one replaces it, and destroying it
     * lets it go.
     */
    public static MPSwiperCellComponent currentInstance = null;
    public MPSwiperCellComponent(MPContext context) {
        super(context);
        currentInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance's destruction from clearing a newer instance.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    public class MPSwiperCellLayout extends MPContainerLayout {

        public MPSwiperCellLayout(Context context, YogaNode rootNode) {
            super(context, rootNode);
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            try{
                View vp = MPSwiperCellComponent.this.viewPager != null ? MPSwiperCellComponent.this.viewPager : null;
                // Only a single direct child is adjusted; with zero or several children the node
                // sizes are left unchanged.
                if (vp != null && this.rootNode.getChildCount() == 1) {
                    // unit 2 is a percent value, resolved against the view pager's size
                    YogaValue width = this.rootNode.getChildAt(0).getWidth();
                    if (width.unit.intValue() == 2) {
                        // Example: a pager measured 1080 px wide and a child width of 50 percent
                        // give 1080 * 50 / 100 = 540.
                        float child_0_Position = vp.getMeasuredWidth() * width.value / 100;

                        this.rootNode.getChildAt(0).setWidth(child_0_Position);
                    }
                    YogaValue height = this.rootNode.getChildAt(0).getHeight();
                    if (height.unit.intValue() == 2) {
                        this.rootNode.getChildAt(0).setHeight(vp.getMeasuredHeight() * height.value / 100);
                    }
                }
            }catch (Exception e){
                ReaderUtils.logMpError(e, new StringBuilder("Swiper Measure Child Exception | "));
            }
            // Runs after the adjustment, even when it threw, so the layout is always measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final View createView() {
        return new MPSwiperCellLayout(this.mMachContext.getContext(), this.mYogaNode);
    }

    @Override
    public final MPContainerLayout createContainerLayout(){
        return new MPSwiperCellLayout(this.mMachContext.getContext(), this.mYogaNode);
    }
}
