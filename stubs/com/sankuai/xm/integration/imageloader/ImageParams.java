// Stands in for the IM SDK's image request parameters.
package com.sankuai.xm.integration.imageloader;

import android.net.Uri;

import com.sankuai.xm.integration.imageloader.shape.ImageShape;

public class ImageParams {
    public Uri uri;
    public int width = -1;
    public int height = -1;
    /** -1 none, 0 fit centre, 1 centre crop. */
    public int scaleType = -1;
    public ImageShape shape;
    public int placeholderResId = -1;
    public int errorResId = -1;
    public int loadMode;
    public boolean animate = true;
    public int loopCount = -1;
    public boolean optimizeLoadGif;
    public int gifFlags;
}
