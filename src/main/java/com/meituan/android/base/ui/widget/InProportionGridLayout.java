/*
 * A LinearLayout subclass that keeps the listener given to setOnItemClickListener in the public
 * itemClickListener field.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class InProportionGridLayout extends LinearLayout {

    /**
     * Written only by setOnItemClickListener in this class, and public so other code can read it
     * directly.
     */
    public View.OnClickListener itemClickListener;

    public InProportionGridLayout(Context context) {
        super(context);
    }

    public BasicGridLayoutAdapter getAdapter() {
        return null;

    }

    public void setColumnSpace(int columnSpace) {

    }

    public void setRowLayoutParams(LinearLayout.LayoutParams params) {

    }

    public void setRowSpace(int rowSpace) {

    }

    private void setCheckedPosition(int position) {

    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {

    }
}
