// Stands in for the IM SDK's image loading back end (the Glide one implements it).
package com.sankuai.xm.integration.imageloader;

import android.content.Context;
import android.view.View;

public interface IImageModelLoader {
    void loadImg(Context context, View view, ImageParams params);

    void loadGif(Context context, View view, ImageParams params);
}
