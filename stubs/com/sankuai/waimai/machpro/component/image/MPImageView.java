// Stand-in for MachPro's image view: an ImageView (pooled before pages need it).
package com.sankuai.waimai.machpro.component.image;

import android.content.Context;
import android.widget.ImageView;

public class MPImageView extends ImageView {
    public MPImageView(Context context) {
        super(context);
    }
}
