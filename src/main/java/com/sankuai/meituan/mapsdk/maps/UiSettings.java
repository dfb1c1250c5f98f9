/*
 * Wraps an IUiSettings delegate, and each method forwards its call unchanged, with getters
 * returning the delegate's value. The only state is the delegate itself, so all logo, indoor,
 * compass, zoom, scale and gesture settings live in whatever implementation is passed in. Every
 * method is final, so subclasses cannot change the forwarding. The nested annotations tag int
 * parameters and return values in source only.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("WeakerAccess")
public class UiSettings implements IUiSettings {

    /**
     * Must be non-null: every method dereferences it without a check, so a null delegate fails on
     * first use.
     */
    public final IUiSettings delegate;

    /**
     * Nothing is copied from the delegate, so changes made on it directly show through this
     * wrapper.
     */
    public UiSettings(IUiSettings delegate) {
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reloadWidget() {
        this.delegate.reloadWidget();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setLogoEnabled(boolean enabled) {
        // Deprecated logo calls are still forwarded and work as far as the delegate supports them.
        this.delegate.setLogoEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final boolean isLogoEnabled() {
        return this.delegate.isLogoEnabled();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setLogoPosition(int position) {
        this.delegate.setLogoPosition(position);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    @LogoPosition
    @Deprecated
    public final int getLogoPosition() {
        // The value is whatever the delegate returns; LogoPosition is source-only and checks
        // nothing at run time.
        return this.delegate.getLogoPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setLogoScalePosition(int left, int right, int top, int bottom, int alignX) {
        // All five ints, alignX included, pass through in arrival order with no validation. Note
        // the order left, right, top, bottom.
        this.delegate.setLogoScalePosition(left, right, top, bottom, alignX);
    }

    @Override
    public final void hideLogo() {
        // Takes no flag; this wrapper does not tie it to setLogoEnabled, both are separate
        // delegate calls.
        this.delegate.hideLogo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setLogoPositionWithMargin(int position, int left, int top, int right, int bottom) {
        // Margins here come as left, top, right, bottom, unlike setLogoScalePosition, which takes
        // left, right, top, bottom.
        this.delegate.setLogoPositionWithMargin(position, left, top, right, bottom);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setIndoorControlsPosition(int position) {
        this.delegate.setIndoorControlsPosition(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setIndoorControlsMargins(int left, int top, int right, int bottom) {
        // Same left, top, right, bottom order as the compass and zoom margin setters.
        this.delegate.setIndoorControlsMargins(left, top, right, bottom);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCompassPosition(int position) {
        this.delegate.setCompassPosition(position);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCompassMargins(int left, int top, int right, int bottom) {
        this.delegate.setCompassMargins(left, top, right, bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setZoomControlsMargins(int left, int top, int right, int bottom) {
        this.delegate.setZoomControlsMargins(left, top, right, bottom);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void setScaleViewPosition(int position) {
        this.delegate.setScaleViewPosition(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setScaleTextAlignment(int alignment) {
        this.delegate.setScaleTextAlignment(alignment);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final boolean isIndoorControlsEnabled() {
        // Although deprecated, the indoor getter and setter still read and write the delegate's
        // state.
        return this.delegate.isIndoorControlsEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setIndoorControlsEnabled(boolean enabled) {
        this.delegate.setIndoorControlsEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCompassEnabled() {
        // Read from the delegate each time rather than cached, so it reflects changes made through
        // any path to the same delegate.
        return this.delegate.isCompassEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCompassEnabled(boolean enabled) {
        this.delegate.setCompassEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isTiltGesturesEnabled() {
        // Each gesture getter and setter pair maps one to one onto the delegate's pair of the same
        // name.
        return this.delegate.isTiltGesturesEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setTiltGesturesEnabled(boolean enabled) {
        this.delegate.setTiltGesturesEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isRotateGesturesEnabled() {
        return this.delegate.isRotateGesturesEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setRotateGesturesEnabled(boolean enabled) {
        this.delegate.setRotateGesturesEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isZoomGesturesEnabled() {
        return this.delegate.isZoomGesturesEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setZoomGesturesEnabled(boolean enabled) {
        this.delegate.setZoomGesturesEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isScrollGesturesEnabled() {
        return this.delegate.isScrollGesturesEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setScrollGesturesEnabled(boolean enabled) {
        this.delegate.setScrollGesturesEnabled(enabled);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isScaleControlsEnabled() {
        return this.delegate.isScaleControlsEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setScaleControlsEnabled(boolean enabled) {
        this.delegate.setScaleControlsEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isZoomControlsEnabled() {
        return this.delegate.isZoomControlsEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setZoomControlsEnabled(boolean enabled) {
        this.delegate.setZoomControlsEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setAllGesturesEnabled(boolean enabled) {
        // Sent as one call; nothing here sets the tilt, rotate, zoom or scroll flags individually,
        // so whether they follow is up to the delegate.
        this.delegate.setAllGesturesEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isAllGesturesEnabled() {
        // Answered by the delegate, not derived from the four individual gesture getters.
        return this.delegate.isAllGesturesEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @ZoomPosition
    final int getZoomPosition() {
        // ZoomPosition on this return and on setZoomPosition's parameter only tags the int; any
        // value passes through.
        return this.delegate.getZoomPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setZoomPosition(@ZoomPosition int position) {
        this.delegate.setZoomPosition(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setInertiaScaleEnabled(boolean enabled) {
        // Uses the field without this., which calls the same delegate.
        delegate.setInertiaScaleEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isInertiaScaleEnabled() {
        return delegate.isInertiaScaleEnabled();
    }

    /**
     * The setter and getter names differ (setGestureScaleByMapCenter, isScaleByMapCenter) but each
     * reaches the matching delegate method.
     */
    @Override
    public final void setGestureScaleByMapCenter(boolean isScaleByMapCenter) {
        delegate.setGestureScaleByMapCenter(isScaleByMapCenter);
    }

    @Override
    public final boolean isScaleByMapCenter() {
        return delegate.isScaleByMapCenter();
    }

    /**
     * Source-retained with no members, so the compiler drops it; it only documents which ints a
     * zoom position parameter expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZoomPosition {
    }

    /**
     * Marks logo position ints the same way, as on getLogoPosition.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogoPosition {
    }

    /**
     * Marks scale view position ints in source, like ZoomPosition.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScalePosition {
    }

    /**
     * Marks scale text alignment ints in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleTextAlignment {
    }
}
