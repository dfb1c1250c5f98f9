/*
 * Forwards every ICircle call to a wrapped delegate without checks or changes. Unlike a
 * null-tolerant wrapper, each method dereferences the delegate directly, so the constructor's
 * NonNull contract must hold or any call throws NullPointerException.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;

public final class Circle implements ICircle {
    /**
     * Public and final, so callers can reach the underlying implementation; it is set once and
     * never replaced.
     */
    public final ICircle delegate;

    public Circle(@NonNull ICircle iCircle) {
        // No null check here; a null argument surfaces only at the first method call.
        this.delegate = iCircle;
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }


    @Override
    public final String getId() {
        return this.delegate.getId();
    }

    @Override
    public final void setCenter(@NonNull LatLng latLng) {
        // The LatLng is passed through unchanged; whether it is copied depends on the delegate.
        this.delegate.setCenter(latLng);
    }

    @Override
    public final LatLng getCenter() {
        return this.delegate.getCenter();
    }

    @Override
    public final void setRadius(double d) {
        // The radius is forwarded as-is with no range validation, so negative or zero values reach
        // the delegate.
        this.delegate.setRadius(d);
    }

    @Override
    public final double getRadius() {
        return this.delegate.getRadius();
    }

    @Override
    public final void setStrokeWidth(float f) {
        this.delegate.setStrokeWidth(f);
    }

    @Override
    public final float getStrokeWidth() {
        return this.delegate.getStrokeWidth();
    }

    @Override
    public final void setStrokeColor(int i) {
        this.delegate.setStrokeColor(i);
    }

    @Override
    public final int getStrokeColor() {
        return this.delegate.getStrokeColor();
    }

    @Override
    public final void setMask(boolean z) {
        this.delegate.setMask(z);
    }

    @Override
    public final boolean isMask() {
        return this.delegate.isMask();
    }

    @Override
    public final void setFillColor(int i) {
        this.delegate.setFillColor(i);
    }

    @Override
    public final int getFillColor() {
        return this.delegate.getFillColor();
    }

    @Override
    public final void setZIndex(float f) {
        this.delegate.setZIndex(f);
    }

    @Override
    public final float getZIndex() {
        return this.delegate.getZIndex();
    }

    @Override
    public final void setVisible(boolean z) {
        this.delegate.setVisible(z);
    }

    @Override
    public final boolean isVisible() {
        return this.delegate.isVisible();
    }

    @Override
    @Deprecated
    public final boolean contains(@NonNull LatLng latLng) {
        // Deprecated, yet still answered by the delegate with the same point.
        return this.delegate.contains(latLng);
    }

    @Override
    public final void setLevel(int i) {
        this.delegate.setLevel(i);
    }
}
