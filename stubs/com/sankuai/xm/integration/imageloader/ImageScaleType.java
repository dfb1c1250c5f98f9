// Stands in for the IM SDK's image scale types: -1 none, 0 fit centre, 1 centre crop.
package com.sankuai.xm.integration.imageloader;

import android.widget.ImageView;

public class ImageScaleType {
    public static int fromScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            return 0;
        }
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return 1;
        }
        return -1;
    }
}
