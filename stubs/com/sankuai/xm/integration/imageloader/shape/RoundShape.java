// Stands in for the IM SDK's circle image shape.
package com.sankuai.xm.integration.imageloader.shape;

public class RoundShape extends ImageShape {
    public RoundShape() {
        super(2);
    }
}
