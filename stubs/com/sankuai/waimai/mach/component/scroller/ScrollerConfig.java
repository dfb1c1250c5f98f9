// Stand-in for Mach's scroll-container settings (direction, paging, indicators) held by a scroll container view.
package com.sankuai.waimai.mach.component.scroller;

public class ScrollerConfig {
    public boolean horizontal;
    public boolean pagingEnabled;
    public boolean showsIndicator;
}
