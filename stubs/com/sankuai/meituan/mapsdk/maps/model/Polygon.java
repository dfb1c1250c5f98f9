// Stand-in for the map SDK's polygon handle: forwards each call to the polygon drawn by the map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;

public final class Polygon {
    public final IPolygon delegate;

    public Polygon(IPolygon delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        return delegate.getId();
    }

    public void remove() {
        delegate.remove();
    }

    public void setFillTexture(BitmapDescriptor texture) {
        delegate.setFillTexture(texture);
    }
}
