// Stand-in for the map SDK's public projection facade: hands each call to the engine projection it wraps.
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class Projection {
    public final IProjection delegate;

    public Projection(IProjection delegate) {
        this.delegate = delegate;
    }

    public Point toScreenLocation(LatLng latLng) {
        return delegate.toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return delegate.fromScreenLocation(point);
    }

    public VisibleRegion getVisibleRegion() {
        return delegate.getVisibleRegion();
    }
}
