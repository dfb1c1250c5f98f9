/*
 * Keeps a circle overlay's state in Java fields and pushes each change to a native circle. The
 * constructor corrects level and both alpha values in the CircleOptions, then copies the options
 * into fields. initJNIInstance creates the native circle only after the shared mapping is built
 * and a center is set. Setters do nothing when the overlay is unavailable; otherwise they update
 * the field, the options and the native side in that order. The two color setters also send the
 * alpha currently held in the options.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

public class MTCircle extends MTOverlay<CircleOptions> implements IMTCircle {
    /**
     * Shared by every circle. It stays false until NativeEngine.initMTCircleMapping succeeds, and
     * each initJNIInstance call retries until then.
     */
    public static boolean mappingInitialized;

    public LatLng center;
    public double radius;
    public boolean isMask;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    /**
     * Holds the level after CommonUtils.sanitizeBinary, both when it is read from the options and
     * when it comes from setLevel.
     */
    public int level;
    public boolean isVisible;
    public float zIndex;

    /**
     * @param options The circle's creation options, such as fillColor, strokeColor and
     *                so on.
     */
    public MTCircle(final CircleOptions options) {
        super(options);
        isVisible = true;
        options.level(CommonUtils.sanitizeBinary(options.getLevel()));
        // Fill and stroke alpha live only in the options. They are corrected here once and read
        // back by setFillColor and setStrokeColor.
        options.circleAlpha(CommonUtils.clampToUnit(options.getCircleAlpha()));
        options.circleStrokeAlpha(CommonUtils.clampToUnit(options.getCircleStrokeAlpha()));
        this.resolveOptions();
    }

    private void resolveOptions() {
        final CircleOptions options = this.getOptions();
        if (options == null) {
            return;
        }
        this.radius = options.getRadius();
        this.center = options.getCenter();
        this.isMask = options.isMask();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.level = CommonUtils.sanitizeBinary(options.getLevel());
        this.isVisible = options.isVisible();
        this.zIndex = options.getZIndex();
    }

    @Override
    public boolean contains(final LatLng p) {
        // Short-circuits: an unavailable overlay or a null point answers false without a native
        // call.
        return !this.isUnavailable() && p != null && this.nativeContains(p);
    }

    @Override
    public void initJNIInstance(final long ptr) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTCircleMapping();
        }
        // Without a center the native circle is not created; the error is logged and the method
        // returns quietly.
        if (!mappingInitialized || this.getOptions().getCenter() == null) {
            LogUtil.logError("Failed to build MTCircle mapping. Initialization of MTCircle failed: missing center properties.");
            return;
        }
        super.initJNIInstance(ptr);
    }

    @Override
    public native void nativeInitialize(final CircleOptions options, final long ptr);

    @Override
    public native void nativeDestroy();

    @Override
    public native String nativeGetId();

    private native boolean nativeContains(final LatLng p);

    @Override
    public void setCenter(final LatLng center) {
        // A null center is ignored and the previous center is kept.
        if (!this.isUnavailable() && center != null) {
            this.center = center;
            this.getOptions().center(center);
            this.nativeUpdateCenter(center);
        }
    }

    private native void nativeUpdateCenter(final LatLng center);

    @Override
    public void setFillColor(final int color) {
        if (this.isUnavailable()) {
            return;
        }
        this.fillColor = color;
        this.getOptions().fillColor(color);
        // The color and the current fill alpha are sent together, so changing only the color keeps
        // the alpha set at construction.
        this.nativeUpdateFillColor(color, this.getOptions().getCircleAlpha());
    }

    private native void nativeUpdateFillColor(final int color, float alpha);

    @Override
    public void setLevel(final int level) {
        if (this.isUnavailable()) {
            return;
        }
        // The same sanitized level is stored, written to the options and sent natively, so
        // getLevel matches the native value.
        final int sanitizedLevel = CommonUtils.sanitizeBinary(level);
        this.level = sanitizedLevel;
        this.getOptions().level(sanitizedLevel);
        this.nativeUpdateLevel(sanitizedLevel);
    }

    public native void nativeUpdateLevel(final int level);

    @Override
    public void setMask(final boolean isMask) {
        if (this.isUnavailable()) {
            return;
        }
        this.isMask = isMask;
        this.getOptions().mask(isMask);
        this.nativeUpdateIsMask(isMask);
    }

    private native void nativeUpdateIsMask(final boolean isMask);

    @Override
    public void setRadius(final double radius) {
        if (this.isUnavailable()) {
            return;
        }
        // Negative radii become 0; for example, -50.0 is stored, written to the options and sent
        // as 0.0.
        final double safeRadius = Math.max(0.0, radius);
        this.radius = safeRadius;
        this.getOptions().radius(safeRadius);
        this.nativeUpdateRadius(safeRadius);
    }

    private native void nativeUpdateRadius(final double radius);

    @Override
    public void setStrokeColor(final int color) {
        if (this.isUnavailable()) {
            return;
        }
        this.strokeColor = color;
        this.getOptions().strokeColor(color);
        // Like setFillColor, this pairs the new color with the stroke alpha taken from the
        // options.
        this.nativeUpdateStrokeColor(color, this.getOptions().getCircleStrokeAlpha());
    }

    private native void nativeUpdateStrokeColor(final int color, float alpha);

    @Override
    public void setStrokeWidth(final float width) {
        if (this.isUnavailable()) {
            return;
        }
        this.strokeWidth = width;
        this.getOptions().strokeWidth(width);
        this.nativeUpdateStrokeWidth(width);
    }

    private native void nativeUpdateStrokeWidth(final float width);

    @Override
    public void setVisible(final boolean visible) {
        if (this.isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        this.getOptions().visible(visible);
        this.nativeUpdateVisible(visible);
    }

    public native void nativeUpdateVisible(final boolean visible);

    @Override
    public void setZIndex(final float zIndex) {
        if (this.isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        this.getOptions().zIndex(zIndex);
        this.nativeUpdateZIndex(zIndex);
    }

    public native void nativeUpdateZIndex(final float zIndex);

    /**
     * Getters return the cached fields and never query the native circle.
     */
    @Override
    public LatLng getCenter() {
        return this.center;
    }

    @Override
    public int getFillColor() {
        return this.fillColor;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public double getRadius() {
        return this.radius;
    }

    @Override
    public int getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isMask() {
        return this.isMask;
    }

    @Override
    public boolean isVisible() {
        return this.isVisible;
    }
}
