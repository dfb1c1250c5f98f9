// Stand-in for the map SDK's engine polyline annotation (the members its map parts use).
package com.sankuai.meituan.mapsdk.core.annotations;

public abstract class LineAnnotation extends AbstractLineLayer {
    public float displayPart = 1.0f;

    public LineAnnotation(AnnotationContext context) {
        super(context);
    }

    public void setDisplayPart(float displayPart, boolean fromStart) {
        this.displayPart = displayPart;
    }
}
