/*
 * Container component whose constructor publishes itself in a static slot, which
 * MPViewPagerAdapter.loadPage reads and clears after its createPage event.
 */
package com.sankuai.waimai.machpro.component.viewpager;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPViewPagerCellComponent extends MPContainerComponent {
    public static MPViewPagerCellComponent current;

    public MPViewPagerCellComponent(MPContext mpContext) {
        super(mpContext);
        MPViewPagerCellComponent.current = this;
    }

}
