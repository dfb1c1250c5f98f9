// Stand-in for the EH skeleton plugin's block layer: the still blocks, text and images of a skeleton screen.
package com.sankuai.eh.plugins.skeleton.vg;

import android.content.Context;
import android.widget.RelativeLayout;

public class SKTBlockVG extends RelativeLayout {
    public SKTBlockVG(Context context) {
        super(context);
    }
}
