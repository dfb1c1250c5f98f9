/*
 * Controls a native heat overlay through MTOverlay, driven by HeatOverlayOptions. The constructor
 * normalizes the options with OverlayOptionsFixer and caches visibility and z-index, which the
 * getters read without calling native. initJNIInstance builds the class mapping once and requires
 * point data before MTOverlay creates the native object and reports its id. The setters update the
 * cached field, the options and then native. updateHeatOverlay swaps in a whole new options
 * object.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.OverlayOptionsFixer;

import java.util.ArrayList;
import java.util.List;

public class MTHeatOverlay extends MTOverlay<HeatOverlayOptions> implements IMTHeatOverlay {
    /**
     * This static flag is shared by all heat overlays and is separate from the flags of the other
     * overlay classes.
     */
    public static boolean mappingInitialized = false;
    public boolean isVisible;
    public float zIndex;

    public MTHeatOverlay(HeatOverlayOptions options) {
        super(options);
        OverlayOptionsFixer.fix(options);
        resolveOptions();
    }
    /**
     * Copies visibility and z-index into fields. It must be rerun whenever options are replaced,
     * or the getters go stale.
     */
    private void resolveOptions() {
        HeatOverlayOptions options = getOptions();
        if(options == null) {
            return;
        }
        isVisible = options.isVisible();
        zIndex = options.getZIndex();
    }
    private native void nativeGetPoints(List<LatLng> points);

    private native int nativeGetRadius();

    private native void nativeUpdateOptions(HeatOverlayOptions options);

    public native void nativeUpdateVisible(boolean visible);

    public native void nativeUpdateZIndex(float zIndex);

    @Override
    public native void nativeInitialize(HeatOverlayOptions option, long jniEngine);


    @Override
    public List<LatLng> getPoints() {
        if (isUnavailable()) {
            return null;
        }
        // Native fills a new list on every call, so callers can modify the result freely.
        final ArrayList<LatLng> points = new ArrayList<>();
        nativeGetPoints(points);
        return points;
    }

    @Override
    public int getRadius() {
        if (isUnavailable()) {
            return 0;
        }
        return nativeGetRadius();
    }

    @Override
    public void initJNIInstance(long jniEngine) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTHeatOverlayMapping();
        }
        if (!mappingInitialized) {
            LogUtil.logError("Failed to build MTHeatOverlay mapping.");
            return;
        }
        // With neither weighted nor plain data, no native object is created and the listener's
        // onAdd is not called.
        if (getOptions().getWeightedData() == null
                && getOptions().getData() == null) {
            LogUtil.logError("Initialization of MTHeatOverlay failed: missing weightData|data properties.");
            return;
        }
        super.initJNIInstance(jniEngine);
    }

    @Override
    public native String nativeGetId();

    @Override
    public native void nativeDestroy();
    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }
    @Override
    public void setVisible(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        this.isVisible = visible;
        // Options are updated before native, so a later getOptions() reflects the change.
        getOptions().visible(visible);
        nativeUpdateVisible(visible);
    }

    @Override
    public void setZIndex(float zIndex) {
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        getOptions().zIndex(zIndex);
        nativeUpdateZIndex(zIndex);
    }
    @Override
    public void updateHeatOverlay(HeatOverlayOptions options) {
        if (isUnavailable() || options == null) {
            return;
        }
        // fix mutates the caller's object, which then becomes the one returned by getOptions.
        // Fields are re-resolved before native is told.
        OverlayOptionsFixer.fix(options);
        this.options = options;
        resolveOptions();
        nativeUpdateOptions(options);
    }
}
