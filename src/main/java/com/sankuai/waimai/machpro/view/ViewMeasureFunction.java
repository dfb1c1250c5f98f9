/*
 * Yoga measure callback that measures the Android View stored as the node's data, using the
 * matching MeasureSpec modes, and reports its measured size back to Yoga.
 */
package com.sankuai.waimai.machpro.view;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class ViewMeasureFunction implements YogaMeasureFunction {

    @Override
    public final long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {

        View view = (View) node.getData();
        // EXACTLY and AT_MOST map directly; any other Yoga mode, such as UNDEFINED, becomes
        // UNSPECIFIED.
        int exactly = widthMode == YogaMeasureMode.EXACTLY ?
                View.MeasureSpec.EXACTLY : (widthMode == YogaMeasureMode.AT_MOST ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = heightMode == YogaMeasureMode.EXACTLY ?
                View.MeasureSpec.EXACTLY : (heightMode == YogaMeasureMode.AT_MOST ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        // A node with no View, or whose View implements IMachViewContainer, measures as 0×0. Sizes
        // are truncated to int, e.g. 99.7 becomes 99.
        if (view != null && !(view instanceof IMachViewContainer)) {
            view.measure(View.MeasureSpec.makeMeasureSpec((int) width, exactly), View.MeasureSpec.makeMeasureSpec((int) height, heightMeasure));
            return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            return YogaMeasureOutput.make(0, 0);
        }
    }
}
