/*
 * Orders child views by the priority field of their PriorityLinearLayout.LayoutParams, lowest
 * value first.
 */
package com.meituan.android.base.ui.widget;

import android.view.View;

import java.util.Comparator;

class PriorityComparator
    implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        first = (View)first;
        second = (View)second;
        first = (PriorityLinearLayout.LayoutParams)((View) (first)).getLayoutParams();
        second = (PriorityLinearLayout.LayoutParams)((View) (second)).getLayoutParams();
        int firstPriority = ((PriorityLinearLayout.LayoutParams) (first)).priority;
        int secondPriority = ((PriorityLinearLayout.LayoutParams) (second)).priority;
        // Example: priorities 1 and 3 return -2, so the view with priority 1 sorts first and is
        // offered width first.
        return firstPriority - secondPriority;
    }

    PriorityComparator() {
    }

}
