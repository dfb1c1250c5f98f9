// Stands in for MSI's share request: what to share, and the local image decoded for it.
package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;

public class MTShareParam {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    /** Decoded from a local image path or a screenshot; recycled once the share ends. */
    public transient Bitmap localImage;
}
