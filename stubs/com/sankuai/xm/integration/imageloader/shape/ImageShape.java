// Stands in for the IM SDK's image shape: 1 rounded rectangle, 2 circle.
package com.sankuai.xm.integration.imageloader.shape;

public class ImageShape {
    public final int type;

    public ImageShape(int type) {
        this.type = type;
    }
}
