/*
 * Base class for view containers that hold a public ScrollerConfig for scroll properties. Both
 * constructors pass the context and -1 to MachViewGroup and do not forward the attrs or defStyle
 * arguments.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.component.scroller.ScrollerConfig;
import com.sankuai.waimai.mach.widget.MachViewGroup;

public abstract class MachBaseViewContainer extends MachViewGroup {

    public ScrollerConfig scrollerConfig;//滚动容器属性

    public MachBaseViewContainer(@NonNull Context context) {
        super(context, -1);
    }

    public MachBaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, -1);
    }
}
