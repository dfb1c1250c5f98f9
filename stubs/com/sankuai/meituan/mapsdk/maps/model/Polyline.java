// Stand-in for the map SDK's polyline handle: forwards each call to the polyline drawn by the map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;

import java.util.List;

public final class Polyline {
    public final IPolyline delegate;

    public Polyline(IPolyline delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        return delegate.getId();
    }

    public void remove() {
        delegate.remove();
    }

    public List<LatLng> getPoints() {
        return delegate.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        delegate.setPoints(points);
    }

    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    public void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    public void setWidth(float width) {
        delegate.setWidth(width);
    }

    public void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    public void setAvoidable(boolean avoidable) {
        delegate.setAvoidable(avoidable);
    }

    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    public void setPattern(PolylineOptions.PatternItem pattern) {
        delegate.setPattern(pattern);
    }

    public void setText(PolylineOptions.Text text) {
        delegate.setText(text);
    }

    public void eraseTo(int index, LatLng latLng) {
        delegate.eraseTo(index, latLng);
    }
}
