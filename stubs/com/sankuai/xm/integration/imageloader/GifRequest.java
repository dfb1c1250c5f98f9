// Stands in for the IM SDK's GIF image request.
package com.sankuai.xm.integration.imageloader;

public class GifRequest {
    public final ImageParams params;

    public GifRequest(ImageParams params) {
        this.params = params;
    }
}
