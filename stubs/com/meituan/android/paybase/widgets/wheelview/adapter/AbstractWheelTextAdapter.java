// Stands in for the pay base wheel picker's text adapter: the items and the text of each.
package com.meituan.android.paybase.widgets.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter {
    public final Context context;
    public final int itemResourceId;
    public final int itemTextResourceId;
    public final int currentIndex;
    public final List items;

    public AbstractWheelTextAdapter(Context context, int itemResourceId, int itemTextResourceId, int currentIndex, List items) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.itemTextResourceId = itemTextResourceId;
        this.currentIndex = currentIndex;
        this.items = items != null ? items : new ArrayList();
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
