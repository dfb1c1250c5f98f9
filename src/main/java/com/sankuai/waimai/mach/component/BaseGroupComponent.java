/*
 * Base for container components whose view is a MachViewGroup. refresh works out a default
 * clipChildren value from the node's overflow style, and onViewCreated applies either that value
 * or the custom one, so refresh must run first.
 */
package com.sankuai.waimai.mach.component;

import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.widget.MachViewGroup;

public abstract class BaseGroupComponent<T extends MachViewGroup> extends MachComponent<T> {
    public boolean useCustomClip = false; //是否自定义clipChild

    public boolean customClipChildren = false; //自定义的clipChild值

    public boolean defaultClipChildren = false; //根据overflow样式计算默认的clipChild值

    @CallSuper
    @Override
    public void refresh() {
        String overflow = node.overflow;
        // A missing or empty overflow counts like "hidden": "" gives true, "visible" gives false.
        defaultClipChildren = TextUtils.isEmpty(overflow) || "hidden".equals(overflow);
    }

    @Override
    public void onViewCreated(final T v) {
        super.onViewCreated(v);
        v.setClipChildren(useCustomClip ? customClipChildren : defaultClipChildren);
    }
}
