// Stand-in for the map SDK's engine marker annotation (the members its map parts use).
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.Source;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public abstract class MarkerAnnotation extends AbstractPointLayer {
    public String markerId;
    public float x;
    public float y;
    public LatLng position;
    public boolean isRendered;
    public boolean persistent;
    public boolean raiseOnSelect;
    public boolean raised;
    public boolean sortKeyEnabled;

    public MarkerAnnotation(AnnotationContext context, Layer layer, Source source) {
        super(context, layer, source);
    }

    public void updatePosition(LatLng position) {
        this.position = position;
    }

    public void refreshInfoWindow() {
    }

    /** Leaves the map without being removed, so it can be shown again. */
    public void detach() {
        this.isRendered = false;
    }
}
