// Stand-in for MachPro's page body view: the root container of a page; refresh lays out and redraws it after a JS frame.
package com.sankuai.waimai.machpro.component.body;

import android.content.Context;
import android.widget.FrameLayout;

public class MPBodyView extends FrameLayout {
    public MPBodyView(Context context) {
        super(context);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }
}
