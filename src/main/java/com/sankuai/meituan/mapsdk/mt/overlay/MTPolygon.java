/*
 * Keeps a Java-side copy of a polygon's display settings, read from PolygonOptions at
 * construction, and pushes each later change to three places: the cached field, the same options
 * object, and the native layer through a matching native update call. Every setter except setTag
 * returns silently when isUnavailable() is true, and setTag never reaches native code. The native
 * object is created only in initJNIInstance. It first sets up the class-wide native mapping once,
 * then needs at least three points and a valid window pointer before calling nativeInitialize and
 * reporting the id through behaviorListener.onAdd.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装{@link com.sankuai.meituan.mapsdk.maps.model.Polygon}
 * <p>
 * 用于显示多边形
 * </p>
 */
public final class MTPolygon extends MTOverlay<PolygonOptions> implements IMTPolygon {
    /**
     * Lower bound on vertex count, checked in resolveOptions, setPoints and initJNIInstance; a
     * list of 2 points is rejected everywhere.
     */
    public static final int POLYGON_MINIMUM_POINTS = 3;
    /**
     * Shared by all polygons. It becomes true once NativeEngine.initMTPolygonMapping succeeds;
     * while it stays false, every initJNIInstance call tries again.
     */
    public static boolean mappingInitialized = false;
    /**
     * Owned list whose contents are copied from the options list, so later changes to the caller's
     * list do not move this polygon.
     */
    public List<LatLng> points = new ArrayList<>();

    /**
     * {@link PolygonOptions#strokeWidth(float)}
     */
    public float strokeWidth;

    /**
     * {@link PolygonOptions#strokeColor(int)}
     */
    @ColorInt
    public int strokeColor;

    /**
     * {@link PolygonOptions#fillColor(int)}
     */
    @ColorInt
    public int fillColor;

    /**
     * {@link PolygonOptions#fillTexture(BitmapDescriptor)}
     */
    public BitmapDescriptor fillTexture;

    /**
     * {@link PolygonOptions#clickable(boolean)}
     */
    public boolean clickable;

    /**
     * {@link PolygonOptions#visible(boolean)}
     */
    @SuppressWarnings("FieldCanBeLocal")
    public boolean isVisible;

    /**
     * {@link PolygonOptions#zIndex(float)}
     */
    public float zIndex;

    /**
     * {@link PolygonOptions#tag(Object)}
     */
    @SuppressWarnings("FieldCanBeLocal")
    public Object tag;

    /**
     * {@link PolygonOptions#level(int)}
     */
    public int level;

    public MTPolygon(final PolygonOptions options) {
        super(options);
        // The sanitized level is written back into the options before resolveOptions runs. The
        // options object later handed to nativeInitialize then carries it even when resolveOptions
        // returns early.
        options.level(CommonUtils.sanitizeBinary(options.getLevel()));
        resolveOptions();
    }

    private void resolveOptions() {
        PolygonOptions options = getOptions();
        // On early return every cached field keeps its Java default (0, false, null) and points
        // stays empty. initJNIInstance then logs an error instead of creating the native object.
        if (options == null || options.getPoints() == null || options.getPoints().size() < POLYGON_MINIMUM_POINTS) {
            return;
        }

        // Identity guard: if both references are the same list, clear() would empty the source
        // before addAll copies from it.
        if (points != options.getPoints()) {
            points.clear();
            points.addAll(options.getPoints());
        }
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        fillTexture = options.getFillTexture();
        clickable = options.isClickable();
        isVisible = options.isVisible();
        tag = options.getTag();
        level = CommonUtils.sanitizeBinary(options.getLevel());
        zIndex = options.getZIndex();
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public BitmapDescriptor getFillTexture() {
        return fillTexture;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public List<LatLng> getPoints() {
        // Returns the live internal list, not a copy. Editing it changes the cached points without
        // any native update.
        return points;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Each setter below follows the same order: availability check, cached field, options object,
     * native update. The options therefore stay in step with what getters report.
     */
    @Override
    public void setClickable(final boolean isClickable) {
        if (isUnavailable()) {
            return;
        }
        clickable = isClickable;
        getOptions().clickable(isClickable);
        nativeUpdateClickable(isClickable);
    }

    @Override
    public void setFillColor(@ColorInt final int color) {
        if (isUnavailable()) {
            return;
        }
        fillColor = color;
        getOptions().fillColor(color);
        nativeUpdateFillColor(color);
    }

    @Override
    public void setFillTexture(final BitmapDescriptor texture) {
        if (isUnavailable()) {
            return;
        }

        fillTexture = texture;
        getOptions().fillTexture(texture);
        nativeUpdateNativeFillTexture(texture);
    }

    @Override
    public void setLevel(int level) {
        if (isUnavailable()) {
            return;
        }
        // Sanitized once here, and the same value goes to the field, the options and native code.
        this.level = CommonUtils.sanitizeBinary(level);
        getOptions().level(this.level);
        nativeUpdateLevel(this.level);
    }

    @Override
    public void setPoints(final List<LatLng> points) {
        if (isUnavailable()) {
            return;
        }

        // Too-short input is logged at level 5 and dropped. The previous points stay in effect
        // everywhere.
        if (points == null || points.size() < POLYGON_MINIMUM_POINTS) {
            LogUtil.printLog(5, "points == null or points.size < " + POLYGON_MINIMUM_POINTS);
            return;
        }

        // Skips the copy when the caller passes back getPoints(); clearing first would leave the
        // list empty. For example, setPoints(getPoints()) keeps all points and only resends them.
        if (points != getPoints()) {
            this.points.clear();
            this.points.addAll(points);
        }
        // Applies the same identity guard to the options' own list, which is refilled through the
        // options' addAll.
        if (points != getOptions().getPoints()) {
            getOptions().getPoints().clear();
            getOptions().addAll(points);
        }

        // Native code receives the internal list, which now holds the new points.
        nativeUpdatePoint(getPoints());
    }

    @Override
    public void setStrokeColor(@ColorInt final int color) {
        if (isUnavailable()) {
            return;
        }

        strokeColor = color;
        getOptions().strokeColor(color);
        nativeUpdateStrokeColor(color);
    }

    @Override
    public void setStrokeWidth(final float width) {
        if (isUnavailable()) {
            return;
        }

        strokeWidth = width;
        getOptions().strokeWidth(width);
        nativeUpdateStrokeWidth(width);
    }

    @Override
    public void setTag(final Object tag) {
        // No availability check and no native call: the tag exists only on the Java side and is
        // kept even after the overlay becomes unavailable.
        this.tag = tag;
        getOptions().tag(tag);
    }

    @Override
    public void setVisible(final boolean isVisible) {
        if (isUnavailable()) {
            return;
        }
        this.isVisible = isVisible;
        getOptions().visible(isVisible);
        nativeUpdateVisible(isVisible);
    }

    @Override
    public void setZIndex(final float z) {
        if (isUnavailable()) {
            return;
        }
        zIndex = z;
        getOptions().zIndex(z);
        nativeUpdateZIndex(z);

    }

    @Override
    public boolean contains(final LatLng latLng) {
        // A null point or an unavailable overlay gives false without calling native code.
        if (isUnavailable() || latLng == null) {
            return false;
        }
        return nativeContains(latLng);
    }

    @Override
    public void initJNIInstance(final long window) {
        // Lazy class-wide mapping setup, done before the first native object of this type is
        // created.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTPolygonMapping();
        }

        // The native polygon is built only when the mapping exists and at least three points were
        // resolved; otherwise the failure is logged.
        if (mappingInitialized && getPoints() != null && getPoints().size() >= POLYGON_MINIMUM_POINTS) {
            // An invalid window pointer returns silently, with no log and no onAdd notification.
            if (!checkNativePtrValid(window)) {
                return;
            }
            nativeInitialize(this, options, window);
            final String geometryID = getId();

            // Listeners hear about the polygon only after nativeInitialize has run, so the id they
            // receive refers to a built native object.
            behaviorListener.onAdd(geometryID);
        } else {
            LogUtil.logError("Failed to build MTPolygon mapping. Initialization MTPolygon are incorrect.");
        }
    }

    @Keep
    private native void nativeInitialize(MTPolygon polygon, PolygonOptions options, long window);

    @Keep
    @Override
    public native void nativeDestroy();

    @Keep
    @Override
    public native String nativeGetId();

    @Keep
    private native void nativeUpdateClickable(boolean isClickable);

    @Keep
    public native void nativeUpdateVisible(boolean isVisible);

    @Keep
    private native void nativeUpdatePoint(List<LatLng> points);

    @Keep
    private native void nativeUpdateFillColor(int color);

    @Keep
    private native void nativeUpdateNativeFillTexture(BitmapDescriptor texture);

    @Keep
    public native void nativeUpdateZIndex(float z);

    @Keep
    public native void nativeUpdateLevel(int level);

    @Keep
    private native void nativeUpdateStrokeWidth(float width);

    @Keep
    private native void nativeUpdateStrokeColor(int color);

    @Keep
    private native boolean nativeContains(LatLng latLng);
}
