// Stand-in for the map SDK's ground overlay handle: forwards each call to the overlay drawn by the map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;

public final class GroundOverlay {
    public final IGroundOverlay delegate;

    public GroundOverlay(IGroundOverlay delegate) {
        this.delegate = delegate;
    }

    public String getId() {
        return delegate.getId();
    }

    public void remove() {
        delegate.remove();
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        delegate.setPositionFromBounds(bounds);
    }

    public void setImage(BitmapDescriptor image) {
        delegate.setImage(image);
    }

    public void setAlpha(float alpha) {
        delegate.setAlpha(alpha);
    }

    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    public void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }
}
