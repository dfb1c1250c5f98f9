// Stand-in for Mach's view-tree observer interface: told when a render's view tree is built.
package com.sankuai.waimai.mach.component.interf;

public interface IViewTreeObserver {
    void onViewTreeCreated();
}
