/*
 * Wraps one native ground overlay, an image placed on the map by a position and size or by bounds.
 * The constructor builds the shared JNI mapping once, creates the native object and then replays
 * every option through the public setters. Those setters return early while nativePtr is 0.
 * Otherwise each one sends its value to native, caches it in a field and writes it back into the
 * options object, so options keeps the current state. The finished overlay is registered with the
 * keeper under its id, and remove() destroys the native object and unregisters it.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

public class MTGroundOverlay implements IGroundOverlay {
    public static final float ALPHA_OPAQUE = 1.0f;
    public static final float ALPHA_TRANSPARENT = 0.0f;
    /**
     * Shared by all instances. Once it is true the mapping is never rebuilt, and a false result is
     * retried by the next constructor call.
     */
    public static boolean sMappingInitialized = false;
    public OverlayKeeper overlayKeeper;
    public long nativePtr;
    public float anchorX;
    public float anchorY;
    /**
     * Holds the clamped value last given to setAlpha or setTransparency, which getTransparency
     * also returns; the native side receives 1 minus this value.
     */
    public float alpha;
    public float bearing;
    public Bundle extraInfo;
    public BitmapDescriptor image;
    public String id;
    public GroundOverlayOptions options;
    public LatLng position;
    /**
     * These are the native-reported sizes truncated to int, or the option sizes before
     * setDimensions reads them back.
     */
    public int width;
    public int height;
    public boolean isVisible;
    public float zIndex;

    /**
     * If the mapping fails, the constructor returns before overlayKeeper is set. If jniEngine is
     * 0, the keeper is stored but no native object is created and the overlay is never added to
     * the keeper.
     */
    public MTGroundOverlay(long jniEngine, GroundOverlayOptions options, OverlayKeeper keeper) {
        if (!sMappingInitialized) {
            sMappingInitialized = NativeEngine.initMTGroundOverlayMapping();
        }
        if (!sMappingInitialized) {
            LogUtil.logError("Failed to build MTGroundOverlay mapping.");
            return;
        }
        overlayKeeper = keeper;
        if (jniEngine == 0) {
            return;
        }
        // This must run before the setters below, since each of them returns early while nativePtr
        // is 0.
        nInitialize(jniEngine);

        // The transparency is clamped before options are stored, so setTransparency below writes
        // the clamped value back into options.
        options.transparency = CommonUtils.clampToUnit(options.transparency);
        this.options = options;
        // setImage ignores a null image or one without a bitmap, so in that case the native
        // overlay gets no image here.
        setImage(options.image);
        setBearing(options.bearing);
        setAnchor(options.anchorX, options.anchorY);
        // latLng wins over bounds. The size fields are filled before setPosition so its write-back
        // to options carries them, and setDimensions then replaces them with what native reports.
        if (options.latLng != null) {
            width = options.width;
            height = options.height;
            setPosition(options.latLng);
            setDimensions(width, height);
        } else if (options.bounds != null) {
            // The bounds path leaves the position, width and height fields untouched.
            setPositionFromBounds(options.bounds);
        }
        setZIndex(options.zIndex);
        setVisible(options.visible);
        setTransparency(options.transparency);
        setLevel(options.zIndexBase);
        setExtraInfo(options.extraInfo);
        // Caches the native id in the id field, which getId keeps returning whenever nativePtr is
        // 0.
        getId();
        keeper.addElement(this);
    }

    private boolean isUnavailable() {
        return nativePtr == 0;
    }

    private native void nInitialize(long ptr);

    private native void nDestroy();

    private native void nSetImage(BitmapDescriptor image);

    private native void nSetPosition(LatLng latLng);

    private native void nSetZIndex(float zIndex);

    private native void nSetBounds(LatLngBounds bounds);

    private native void nSetVisible(boolean visible);

    private native void nSetAlpha(float alpha);

    private native void nSetLevel(int level);

    private native void nSetDimension(float w, float h);

    private native void nSetAnchor(float u, float v);

    private native void nSetBearing(float bearing);

    private native LatLng nGetPosition();

    private native LatLngBounds nGetBounds();

    private native String nGetId();

    private native float nGetHeight();

    private native float nGetWidth();

    private void setLevel(int zIndexBase) {
        if (isUnavailable()) {
            return;
        }
        // Native always receives the sanitized value, but options only takes it when it falls in
        // 0..2.
        zIndexBase = CommonUtils.sanitizeBinary(zIndexBase);
        nSetLevel(zIndexBase);
        if (null != options && zIndexBase >= 0 && zIndexBase <= 2) {
            options.zIndexBase = zIndexBase;
        }
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public float getAnchorX() {
        return anchorX;
    }

    @Override
    public float getAnchorY() {
        return anchorY;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    /**
     * This is queried from native on each call and not cached, so it reflects positions set either
     * by latLng or by bounds.
     */
    @Override
    public LatLngBounds getBounds() {
        if (isUnavailable()) {
            return null;
        }
        return nGetBounds();
    }

    @Override
    public Bundle getExtraInfo() {
        if (isUnavailable()) {
            return null;
        }
        return extraInfo;
    }

    /**
     * The native float is widened to double. 0 means no native object exists.
     */
    @Override
    public double getHeight() {
        if (isUnavailable()) {
            return 0d;
        }
        return nGetHeight();
    }

    @Override
    public BitmapDescriptor getImage() {
        return image;
    }

    /**
     * Native is asked for the id only while the cached one is null or empty. When the overlay is
     * unavailable the cached value is returned, which may be null.
     */
    @Override
    public String getId() {
        if (isUnavailable()) {
            return id;
        }
        if (TextUtils.isEmpty(id)) {
            id = nGetId();
        }
        return id;
    }

    @Override
    public LatLng getPosition() {
        if (isUnavailable()) {
            return null;
        }
        return nGetPosition();
    }

    @Override
    public float getTransparency() {
        return getAlpha();
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public double getWidth() {
        if (isUnavailable()) {
            return 0d;
        }
        return nGetWidth();
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * The native object is destroyed before the keeper drops its reference. This method does not
     * itself change nativePtr.
     */
    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        nDestroy();
        overlayKeeper.removeElement(this);
    }

    @Override
    public void setAlpha(float alpha) {
        if (isUnavailable()) {

            return;
        }
        // The clamped value is stored and then inverted for native, e.g. 0.25 is kept here and
        // native gets 0.75.
        this.alpha = CommonUtils.clampToUnit(alpha);
        nSetAlpha(1.0f - MapUtils.clamp(this.alpha, 0.0f, 1.0f));
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        if (isUnavailable()) {
            return;
        }
        // The anchor is not range-checked; it is passed to native exactly as given.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        nSetAnchor(anchorX, anchorY);
        if (null != options) {
            options.anchorX = anchorX;
            options.anchorY = anchorY;
        }
    }

    @Override
    public void setBearing(float bearing) {
        if (isUnavailable()) {
            return;
        }
        // Normalize to [0, 360)
        bearing = (bearing % 360.0f + 360.0f) % 360.0f;
        // For example, -90 becomes 270 and 450 becomes 90 before being stored, sent to native and
        // written back.
        this.bearing = bearing;
        nSetBearing(this.bearing);

        if (null != options) {
            options.bearing = bearing;
        }
    }

    /**
     * Passes -1 as the height, then reads both sizes back from native. The fields therefore hold
     * whatever native settled on, truncated, e.g. 12.9 becomes 12.
     */
    @Override
    public void setDimensions(float width) {
        if (isUnavailable()) {
            return;
        }
        nSetDimension(width, -1);
        this.width = (int) getWidth();
        this.height = (int) getHeight();
        if (null != options) {
            // position is null here if the overlay was placed by bounds.
            options.setPositionAndSize(position, this.width, this.height);
        }
    }

    @Override
    public void setDimensions(float width, float height) {
        if (isUnavailable()) {
            return;
        }

        nSetDimension(width, height);
        this.width = (int) getWidth();
        this.height = (int) getHeight();
        if (null != options) {
            options.setPositionAndSize(position, this.width, this.height);
        }
    }

    @Override
    public void setExtraInfo(Bundle extraInfo) {
        if (isUnavailable()) {
            return;
        }
        this.extraInfo = extraInfo;
        if (null != options) {
            options.extraInfo = extraInfo;
        }
    }

    @Override
    public void setImage(final BitmapDescriptor image) {
        if (isUnavailable()) {
            return;
        }
        // A null image cannot clear the current one, and passing the same instance again sends
        // nothing to native.
        if (null == image
                || null == image.getBitmap()
                || image == this.image) {
            return;
        }
        this.image = image;
        nSetImage(image);
        if (null != options) {
            options.image = image;
        }
    }

    @Override
    public void setPosition(LatLng position) {
        if (isUnavailable()) {
            return;
        }
        if (null == position) {
            return;
        }
        // The field is updated before native so options receives the new position together with
        // the current width and height.
        this.position = position;
        nSetPosition(position);
        if (null != options) {
            options.setPositionAndSize(position, width, height);
        }
    }

    @Override
    public void setPositionFromBounds(LatLngBounds bounds) {
        if (isUnavailable()) {
            return;
        }
        if (null == bounds) {
            return;
        }
        // Only native and options.bounds change; the position and size fields keep their old
        // values.
        nSetBounds(bounds);
        if (null != options) {
            options.bounds = bounds;
        }
    }

    /**
     * Unlike the other setters, this writes options even when there is no native object. It stores
     * the value as passed, not the clamped one that setAlpha keeps.
     */
    @Override
    public void setTransparency(float transparency) {
        setAlpha(transparency);
        if (null != options) {
            options.transparency = transparency;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        nSetVisible(visible);
        if (null != options) {
            options.visible = visible;
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (isUnavailable()) {
            return;
        }
        // The field, native and options are all updated, so getZIndex needs no native call.
        this.zIndex = zIndex;
        nSetZIndex(zIndex);
        if (null != options) {
            options.setZIndex(zIndex);
        }
    }
}
