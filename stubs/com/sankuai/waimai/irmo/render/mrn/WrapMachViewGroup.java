// Stands in for the effects SDK's view group that wraps effect views inside a page (a plain FrameLayout).
package com.sankuai.waimai.irmo.render.mrn;

import android.content.Context;
import android.widget.FrameLayout;

public class WrapMachViewGroup extends FrameLayout {
    public final boolean cancelRender;

    public WrapMachViewGroup(Context context, boolean cancelRender) {
        super(context);
        this.cancelRender = cancelRender;
    }
}
