/*
 * Wraps an IHeatOverlay and passes every query and update straight to it, returning the delegate's
 * results unchanged. The delegate is fixed at construction and never checked for null, so a null
 * delegate makes each call throw NullPointerException.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;

import java.util.List;

public final class HeatOverlay implements IHeatOverlay {

    public final IHeatOverlay delegate;

    public HeatOverlay(IHeatOverlay delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getId() {
        return delegate.getId();
    }

    @Nullable
    @Override
    public final List<LatLng> getPoints() {
        // The result may be null, as the annotation marks, and is exactly what the delegate
        // returns.
        return delegate.getPoints();
    }

    @Override
    public final int getRadius() {
        return delegate.getRadius();
    }

    @Override
    public final float getZIndex() {
        return delegate.getZIndex();
    }

    @Override
    public final boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public final void remove() {
        delegate.remove();
    }

    @Override
    public final void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    @Override
    public final void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    @Override
    public final void updateHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        delegate.updateHeatOverlay(heatOverlayOptions);
    }
}
