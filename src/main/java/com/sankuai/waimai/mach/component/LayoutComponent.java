/*
 * Plain container component. refresh reads nothing, and the view is a new MachViewGroup passed to
 * the base onViewCreated, so unlike BaseGroupComponent subclasses it sets no overflow-based
 * clipping.
 */
package com.sankuai.waimai.mach.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.widget.MachViewGroup;

/**
 * 最基础的视图容器
 */

public class LayoutComponent extends MachComponent {

    @Override
    public final void refresh() {
    }

    @NonNull
    @Override
    public final View createView(Context context) {
        return new MachViewGroup(context);
    }

    @Override
    public final void onViewCreated(View view) {
        super.onViewCreated((MachViewGroup) view);
    }
}
