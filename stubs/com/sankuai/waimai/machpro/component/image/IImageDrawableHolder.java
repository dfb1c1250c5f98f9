// Stand-in for MachPro's loaded-image holder interface: the drawable an image load produced.
package com.sankuai.waimai.machpro.component.image;

import android.graphics.drawable.Drawable;

public interface IImageDrawableHolder {
    Drawable getDrawable();
}
