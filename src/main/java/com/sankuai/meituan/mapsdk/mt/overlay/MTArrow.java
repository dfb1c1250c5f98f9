/*
 * Mirrors an arrow overlay's settings in Java fields and forwards each change to a native arrow
 * object. The constructor corrects the ArrowOptions in place and copies them into fields.
 * initJNIInstance then builds the native side only once the shared class mapping exists and points
 * are present. Every setter except setObject returns early when the overlay is unavailable.
 * Otherwise it updates the field, usually the options, and then the native side, so the getters
 * answer from Java state without a native call.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.List;

public class MTArrow extends MTOverlay<ArrowOptions> implements IMTArrow {
    /**
     * Zoom range a new arrow starts with. resolveOptions reads no zoom limits from the options, so
     * these values stay until setMinZoomLevel or setMaxZoomLevel changes them.
     */
    public static final float DEFAULT_OVERLAY_MIN_ZOOM = 0.0f;
    public static final float DEFAULT_OVERLAY_MAX_ZOOM = 20.0f;

    /**
     * Shared by every arrow and set once NativeEngine.initMTArrowMapping succeeds; while it is
     * false, each initJNIInstance call tries the mapping again.
     */
    public static boolean mappingInitialized;

    /**
     * Starts at 1.0 and changes only through setAlpha or setOpacity; it is neither read from the
     * options nor written back to them.
     */
    public float alpha;
    public float maxZoom;
    public float minZoom;
    public Object object;
    public int topSurfaceColor;
    public int outlineColor;
    public float outlineWidth;
    public List<LatLng> latLngs;
    /**
     * True when the options are not a 3D model. A flat arrow leaves height, heightUnit, color and
     * minPitch at their defaults of 0, null, 0 and 0.
     */
    public boolean flat;
    public boolean isVisible;
    public float height;
    public int color;
    public ArrowOptions.HeightUnit heightUnit;
    public float minPitch;
    public float zIndex;

    public MTArrow(ArrowOptions options) {
        super(options);
        // Defaults are set before resolveOptions so that fields it never touches, alpha and the
        // zoom range, already hold values; isVisible is then overwritten from the options.
        isVisible = true;
        alpha = 1.0f;
        maxZoom = DEFAULT_OVERLAY_MAX_ZOOM;
        minZoom = DEFAULT_OVERLAY_MIN_ZOOM;
        // The options are corrected in place before native creation, so the native side receives
        // the same values; for example, a width of -3 becomes 0.
        options.setLevel(CommonUtils.sanitizeBinary(options.getLevel()));
        options.width(Math.max(0.0f, options.getWidth()));
        this.resolveOptions();
    }

    private void resolveOptions() {
        ArrowOptions options = this.getOptions();
        if (options == null) {
            return;
        }
        this.latLngs = options.getPoints();
        this.topSurfaceColor = options.getTopSurfaceColor();
        this.outlineColor = options.getOutlineColor();
        this.outlineWidth = options.getOutlineWidth();
        this.flat = !options.is3DModel();
        if (!this.flat) {
            // Negative heights clamp to 0 and the clamped value is written back, so -5 becomes 0
            // in both the field and the options.
            this.height = Math.max(0.0f, options.getHeight());
            options.height(this.height);
            this.heightUnit = options.getUnit();
            this.color = options.getColor();
            this.minPitch = options.getMinPitch();
        }
        this.isVisible = options.isVisible();
        this.zIndex = options.getZIndex();
    }

    @Override
    public void initJNIInstance(long ptr) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTArrowMapping();
        }
        // A null point list stops here, before super.initJNIInstance, so no native arrow is
        // created; the error is only logged, never thrown.
        if (!mappingInitialized || this.getOptions().getPoints() == null) {
            LogUtil.logError("Failed to build MTArrow mapping. Initialization of MTArrow failed: missing points properties.");
            return;
        }
        super.initJNIInstance(ptr);
    }

    @Override
    public native void nativeInitialize(ArrowOptions options, long ptr);

    @Override
    public native void nativeDestroy();

    @Override
    public native String nativeGetId();

    @Override
    public void setAlpha(float alpha) {
        if (isUnavailable()) {
            return;
        }
        // The value after CommonUtils.clampToUnit is what gets stored and sent, so getAlpha and
        // the native side agree.
        this.alpha = CommonUtils.clampToUnit(alpha);
        this.nativeUpdateAlpha(this.alpha);
    }

    private native void nativeUpdateAlpha(float alpha);

    @Override
    public void setMaxZoomLevel(float zoomLevel) {
        if (isUnavailable()) {
            return;
        }
        this.maxZoom = zoomLevel;
        this.nativeUpdateMaxZoomLevel(zoomLevel);
    }

    private native void nativeUpdateMaxZoomLevel(float zoomLevel);

    @Override
    public void setMinZoomLevel(float zoomLevel) {
        if (isUnavailable()) {
            return;
        }
        this.minZoom = zoomLevel;
        this.nativeUpdateMinZoomLevel(zoomLevel);
    }

    private native void nativeUpdateMinZoomLevel(float zoomLevel);

    @Override
    public void setOpacity(float opacity) {
        if (isUnavailable()) {
            return;
        }
        // Opacity and alpha are one value: this delegates to setAlpha, and getOpacity reads alpha
        // back.
        this.setAlpha(opacity);
    }

    @Override
    public void setOutlineColor(int outlineColor) {
        if (isUnavailable()) {
            return;
        }
        this.outlineColor = outlineColor;
        this.getOptions().outlineColor(outlineColor);
        this.nativeUpdateOutlineColor(outlineColor);
    }

    private native void nativeUpdateOutlineColor(int outlineColor);

    @Override
    public void setOutlineWidth(float outlineWidth) {
        if (isUnavailable()) {
            return;
        }
        this.outlineWidth = outlineWidth;
        this.getOptions().outlineWidth(outlineWidth);
        this.nativeUpdateOutlineWidth(outlineWidth);
    }

    private native void nativeUpdateOutlineWidth(float outlineWidth);

    @Override
    public void setPoints(List<LatLng> points, float width) {
        // A null list is ignored entirely, so the old points and width are kept.
        if (isUnavailable() || points == null) {
            return;
        }
        // The caller's list itself is kept, so getPoints returns that same list object.
        this.latLngs = points;
        // The width is clamped as in the constructor, so -2 becomes 0, and that clamped width goes
        // to both the options and the native call.
        float safeWidth = Math.max(0.0f, width);
        this.getOptions().points(points);
        this.getOptions().width(safeWidth);
        this.nativeUpdatePoints(points, safeWidth);
    }

    private native void nativeUpdatePoints(List<LatLng> points, float width);

    @Override
    public void setTopSurfaceColor(int color) {
        if (isUnavailable()) {
            return;
        }
        this.topSurfaceColor = color;
        this.getOptions().topSurfaceColor(color);
        this.nativeUpdateTopSurfaceColor(color);
    }

    private native void nativeUpdateTopSurfaceColor(int color);

    @Override
    public void setVisible(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        this.getOptions().visible(visible);
        this.nativeUpdateVisible(visible);
    }

    public native void nativeUpdateVisible(boolean visible);

    @Override
    public void setZIndex(float zIndex) {
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        this.getOptions().zIndex(zIndex);
        this.nativeUpdateZIndex(zIndex);
    }

    public native void nativeUpdateZIndex(float zIndex);

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    @Override
    public float getMaxZoomLevel() {
        return this.maxZoom;
    }

    @Override
    public float getMinZoomLevel() {
        return this.minZoom;
    }

    @Override
    public Object getObject() {
        return this.object;
    }

    @Override
    public float getOpacity() {
        return this.getAlpha();
    }

    @Override
    public int getOutlineColor() {
        return this.outlineColor;
    }

    @Override
    public float getOutlineWidth() {
        return this.outlineWidth;
    }

    @Override
    public List<LatLng> getPoints() {
        return this.latLngs;
    }

    @Override
    public int getTopSurfaceColor() {
        return this.topSurfaceColor;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }
}
