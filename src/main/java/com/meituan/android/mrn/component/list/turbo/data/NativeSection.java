/*
 * Exposes a list of natively created views as a section, one row per view in list order.
 */
package com.meituan.android.mrn.component.list.turbo.data;

import android.view.View;

import java.util.ArrayList;

public class NativeSection<V extends View> implements ISection<V> {

    /**
     * Callers add views to this list directly, and the row count follows its size.
     */
    public final ArrayList<V> views = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return views.size();
    }

    @Override
    public final V getItemByIndex(int index) {
        return views.get(index);
    }
}
