/*
 * Wraps an IArc delegate and forwards every call to it, so callers can hold an Arc even when no
 * delegate exists. When the delegate is null, setters and remove do nothing, and getters return
 * fallbacks: null for bounds and id, zero for numbers, false for visibility.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;

public final class Arc implements IArc {
    /**
     * May be null; each method checks it before forwarding.
     */
    public final IArc delegate;

    public Arc(IArc arc) {
        this.delegate = arc;
    }

    @Override
    public final LatLngBounds getBounds() {
        return this.delegate == null ? null : this.delegate.getBounds();
    }

    @Override
    public final String getId() {
        return this.delegate == null ? null : this.delegate.getId();
    }

    @Override
    public final int getStrokeColor() {
        return this.delegate == null ? 0 : this.delegate.getStrokeColor();
    }

    @Override
    public final float getStrokeWidth() {
        return this.delegate == null ? 0.0F : this.delegate.getStrokeWidth();
    }

    @Override
    public final float getZIndex() {
        return this.delegate == null ? 0.0F : this.delegate.getZIndex();
    }

    @Override
    public final boolean isVisible() {
        // Short-circuit evaluation makes a missing delegate read as not visible.
        return this.delegate != null && this.delegate.isVisible();
    }

    @Override
    public final void remove() {
        if (this.delegate != null) {
            this.delegate.remove();
        }
    }

    @Override
    public final void setStrokeColor(int i) {
        if (this.delegate != null) {
            this.delegate.setStrokeColor(i);
        }
    }

    @Override
    public final void setStrokeWidth(float f) {
        if (this.delegate != null) {
            this.delegate.setStrokeWidth(f);
        }
    }

    @Override
    public final void setVisible(boolean z) {
        if (this.delegate != null) {
            this.delegate.setVisible(z);
        }
    }

    @Override
    public final void setZIndex(float f) {
        if (this.delegate != null) {
            this.delegate.setZIndex(f);
        }
    }

    @Override
    public final void setLevel(int i) {
        if (this.delegate != null) {
            this.delegate.setLevel(i);
        }
    }

    @Override
    public final float[] getGradientColorPercentage() {
        // Without a delegate, a single 0.0 stop is returned, matching the one-element color array
        // from getGradientColors.
        return this.delegate == null ? new float[]{0.0F} : this.delegate.getGradientColorPercentage();
    }

    @Override
    public final int[] getGradientColors() {
        // Falls back to getStrokeColor, which is itself 0 with no delegate, so this yields an
        // array holding just 0.
        return this.delegate == null ? new int[]{getStrokeColor()} : this.delegate.getGradientColors();
    }

    @Override
    public final void setGradientColors(float[] fArr, int[] iArr) {
        if (this.delegate != null) {
            this.delegate.setGradientColors(fArr, iArr);
        }
    }
}
