// Stands in for the IM SDK's rounded rectangle image shape.
package com.sankuai.xm.integration.imageloader.shape;

public class RoundRectShape extends ImageShape {
    public final int radius;

    public RoundRectShape(int radius) {
        super(1);
        this.radius = radius;
    }
}
