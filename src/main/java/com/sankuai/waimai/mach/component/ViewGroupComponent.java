/*
 * Container that inherits overflow-based clipping from BaseGroupComponent and only supplies a new
 * MachViewGroup as its view.
 */
package com.sankuai.waimai.mach.component;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.mach.widget.MachViewGroup;

/**
 * 普通视图容器组件
 */
public class ViewGroupComponent extends BaseGroupComponent {
    @Override
    public final View createView(final Context context) {
        return new MachViewGroup(context);
    }
}
