/*
 * A ListView whose height is capped at 264 dp when it is measured.
 */
package com.meituan.android.common.ui.dialog.view;

import android.content.Context;
import android.widget.ListView;

import com.meituan.android.common.ui.utils.UIUtil;

public class MtDialogMaxHeightListView extends ListView
{
    public Context context;
    
    public MtDialogMaxHeightListView(Context context)
    {
        super(context);
        this.context = context;
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is discarded and replaced by an AT_MOST spec of 264 dp, so
        // shorter content stays short and longer content stops at the cap.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(UIUtil.dpToPx(context, 264f), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
