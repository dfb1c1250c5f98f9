package com.meituan.android.base.ui.widget;

import android.view.View;

import java.util.Comparator;

class PriorityComparator
    implements Comparator {

    @Override
    public final int compare(Object obj, Object obj1) {
        obj = (View)obj;
        obj1 = (View)obj1;
        obj = (PriorityLinearLayout.LayoutParams)((View) (obj)).getLayoutParams();
        obj1 = (PriorityLinearLayout.LayoutParams)((View) (obj1)).getLayoutParams();
        int i = ((PriorityLinearLayout.LayoutParams) (obj)).priority;
        int j = ((PriorityLinearLayout.LayoutParams) (obj1)).priority;
        return i - j;
    }

    PriorityComparator() {
    }

}
