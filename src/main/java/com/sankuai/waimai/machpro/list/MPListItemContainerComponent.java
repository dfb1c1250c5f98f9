/*
 * Container component for list items; it adds nothing to MPContainerComponent and only passes the
 * MPContext to the parent constructor.
 */
package com.sankuai.waimai.machpro.list;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPListItemContainerComponent extends MPContainerComponent {

    public MPListItemContainerComponent(MPContext context) {
        super(context);
    }
}
