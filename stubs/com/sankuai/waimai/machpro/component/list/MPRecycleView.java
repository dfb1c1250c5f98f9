// Stand-in for MachPro's list view: a RecyclerView (nested scroll views ask it not to intercept).
package com.sankuai.waimai.machpro.component.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class MPRecycleView extends RecyclerView {
    public MPRecycleView(Context context) {
        super(context);
    }
}
