// Stand-in for the map SDK's engine arrow annotation (the members its map parts use).
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrowAnnotation extends AbstractLineLayer {
    public List<LatLng> points = new ArrayList<>();
    public Object arrowParams;

    public ArrowAnnotation(AnnotationContext context) {
        super(context);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points, Object arrowParams) {
        this.points = points;
        this.arrowParams = arrowParams;
    }
}
