/*
 * Wraps a native dynamic map bound to a style name and forwards GeoJSON sources, images,
 * per-feature and global properties, and scripts to native code. Callers first bind the native
 * instance with initJNIInstance, then load a style with one of the initDynamicMap variants. Every
 * other call checks isUnavailable and drops empty or null arguments without reaching native code.
 * Feature queries are asynchronous: each request stores its callback in featuresCallbackMap under
 * a generated id, and onDynamicMapFeaturesAvailable, given that id, invokes the callback and then
 * drops it. remove clears pending callbacks before the base teardown.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.Generator;
import com.sankuai.meituan.mapsdk.mt.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class MTDynamicMap extends MTJNIObject implements IMTDynamicMap {
    /**
     * Shared across all instances. It is set once NativeEngine.initMTDynamicMapMapping succeeds,
     * and each initJNIInstance call retries until then.
     */
    public static boolean mappingInitialized;
    /**
     * Prefix for this class's error logs, as in "[MTDynamicMap] invalid featureID: abc".
     */
    public static final String TAG = "[MTDynamicMap] ";
    /**
     * Passed to both native style-loading calls; when it is null, both initDynamicMap variants
     * return without doing anything.
     */
    public final String mStyleName;

    /**
     * Pending feature requests keyed by callback id. An entry lives from
     * getDynamicMapFeaturesAsync until its result is delivered or remove clears the map.
     */
    public Map<String, DynamicMapFeaturesCallback> featuresCallbackMap = new HashMap<>();

    public MTDynamicMap(String styleName) {
        this.mStyleName = styleName;
    }

    @Override
    public void initJNIInstance(final long ptr) {
        // A failed mapping stops here, and a pointer that checkNativePtrValid rejects stops next.
        // Both checks come before nativeInitialize, which receives this object itself together
        // with the pointer.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTDynamicMapMapping();
        }
        if (!mappingInitialized) {
            LogUtil.logError("Failed to build MTDynamicMap mapping.");
            return;
        }
        if (!this.checkNativePtrValid(ptr)) {
            return;
        }
        this.nativeInitialize(this, ptr);
    }

    @Override
    public void remove() {
        // Clearing first means a result delivered later for an old id finds no callback and is
        // dropped.
        this.featuresCallbackMap.clear();
        super.remove();
    }

    @Override
    public void addDynamicMapGeoJSON(String sourceId, String geoJSON) {
        // This two-argument form is the same as passing is2Canvas as false.
        addDynamicMapGeoJSON(sourceId, geoJSON, false);
    }

    @Override
    public void addDynamicMapGeoJSON(String sourceId, String geoJSON, boolean is2Canvas) {
        if (isUnavailable()) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a missing id or missing data is
        // dropped silently, with no log.
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(geoJSON)) {
            return;
        }
        nativeAddDynamicMapGeoJSON(sourceId, geoJSON, is2Canvas);
    }

    @Override
    public void addDynamicMapGeoJSON(String sourceId, String geoJSON, int number) {
        addDynamicMapGeoJSON(sourceId, geoJSON, number, false);
    }

    @Override
    public void addDynamicMapGeoJSON(String sourceId, String geoJSON, int number, boolean is2Canvas) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(geoJSON)) {
            return;
        }
        // The feature count goes to a separate native entry point from the plain add.
        nativeAddDynamicMapGeoJSONByFeatureSize(sourceId, geoJSON, number, is2Canvas);
    }

    @Override
    public void addDynamicMapGeoJSONWithSize(String sourceId, String geoJSON, int number) {
        // Identical to the four-argument overload with is2Canvas set to false.
        addDynamicMapGeoJSON(sourceId, geoJSON, number, false);
    }

    @Override
    public void removeDynamicMapGeoJSON(String sourceId) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        nativeRemoveDynamicMapGeoJSON(sourceId);
    }

    @Override
    public void removeAllGeoJSON() {
        if (isUnavailable()) {
            return;
        }
        nativeRemoveAllGeoJSON();
    }

    @Override
    public void addDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        if (isUnavailable()) {
            return;
        }
        if (bitmapDescriptor == null) {
            return;
        }
        nativeAddDynamicMapImage(bitmapDescriptor);
    }

    @Override
    public void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        if (isUnavailable()) {
            return;
        }
        if (bitmapDescriptor == null) {
            return;
        }
        // Removal by descriptor and removal by image id use different native calls.
        nativeRemoveDynamicMapImageFromBitmap(bitmapDescriptor);
    }

    @Override
    public void removeDynamicMapImage(String imageId) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(imageId)) {
            return;
        }
        nativeRemoveDynamicMapImage(imageId);
    }

    @Override
    public void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback) {
        if (isUnavailable()) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The id joins a fixed prefix with the next value of the shared Generator counter; if the
        // counter stands at 4, addAndGet returns 5 and the id is "DynamicFeatures_5".
        String callbackId = "DynamicFeatures_" + Generator.idCounter.addAndGet(1);
        // The callback is registered before the native request, so the entry already exists
        // whenever the result reaches onDynamicMapFeaturesAvailable.
        featuresCallbackMap.put(callbackId, callback);
        nativeGetDynamicMapFeaturesAsync(callbackId);
    }

    @Override
    public void removeDynamicMapFeature(String sourceId, String featureIdStr) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(featureIdStr)) {
            return;
        }
        // Feature ids arrive as strings but the native side takes a long. A null parse result is
        // logged with TAG and the call is dropped, so "abc" logs "[MTDynamicMap] invalid
        // featureID: abc".
        Long featureIdLong = NumberUtils.parseLong(featureIdStr);
        if (featureIdLong == null) {
            LogUtil.logError(TAG + "invalid featureID: " + featureIdStr);
            return;
        }
        nativeRemoveDynamicMapFeature(sourceId, featureIdLong);
    }

    @Override
    public void setDynamicMapFeature(String sourceId,
                                     String featureIdStr,
                                     String property,
                                     String value) {
        if (isUnavailable()) {
            return;
        }
        // sourceId, featureIdStr and value must be non-empty, while property is forwarded as
        // given.
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(featureIdStr)
                || TextUtils.isEmpty(value)) {
            return;
        }
        Long featureIdLong = NumberUtils.parseLong(featureIdStr);
        if (featureIdLong == null) {
            LogUtil.logError(TAG + "invalid featureID: " + featureIdStr);
            return;
        }
        nativeSetDynamicMapFeature(sourceId, featureIdLong, property, value);
    }

    @Override
    public void resetDynamicMapFeature(String sourceId, String featureIdStr) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(featureIdStr)) {
            return;
        }
        Long featureIdLong = NumberUtils.parseLong(featureIdStr);
        if (featureIdLong == null) {
            LogUtil.logError(TAG + "invalid featureID: " + featureIdStr);
            return;
        }
        nativeResetDynamicMapFeature(sourceId, featureIdLong);
    }

    @Override
    public void resetDynamicMapFeature(String sourceId, String featureIdStr, String key) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(featureIdStr)
                || TextUtils.isEmpty(key)) {
            return;
        }
        Long featureIdLong = NumberUtils.parseLong(featureIdStr);
        if (featureIdLong == null) {
            LogUtil.logError(TAG + "invalid featureID: " + featureIdStr);
            return;
        }
        // The keyed reset has its own native call, separate from the one the two-argument overload
        // uses.
        nativeResetDynamicMapFeatureByKey(sourceId, featureIdLong, key);
    }

    @Override
    public void resetDynamicMapFeatures() {
        if (isUnavailable()) {
            return;
        }
        nativeResetDynamicMapFeatures();
    }

    @Override
    public void setDynamicMapGlobalFeature(String sourceId, String property, String value) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(property) ||
                TextUtils.isEmpty(value)) {
            return;
        }
        nativeSetDynamicMapGlobalFeature(sourceId, property, value);
    }

    @Override
    public void resetDynamicMapGlobalFeature(String sourceId, String property) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(property)) {
            return;
        }
        nativeResetDynamicMapGlobalFeature(sourceId, property);
    }

    @Override
    public void executeDynamicMapScript(String scriptId, String functionName) {
        if (isUnavailable()) {
            return;
        }
        if (TextUtils.isEmpty(scriptId) || TextUtils.isEmpty(functionName)) {
            return;
        }
        nativeExecuteDynamicMapScript(scriptId, functionName);
    }

    @Override
    public void initDynamicMap() {
        if (isUnavailable()) {
            return;
        }
        if (mStyleName == null) {
            return;
        }

        nativeInitDynamicMap(mStyleName);
    }

    @Override
    public void removeDynamicMap() {
        // Same teardown as remove, which includes dropping pending feature callbacks.
        this.remove();
    }

    /**
     * @hide
     * <p>Specific initialization method, enter style json string.
     * The difference between this method and {@link #initDynamicMap}
     * is that this method allows users to customize the style.
     */
    @Override
    public void initDynamicMap(String styleJson) {
        // Null or empty JSON falls back to initDynamicMap(), so the named style loads instead. The
        // availability and style-name checks then run inside that method.
        if (styleJson == null || TextUtils.isEmpty(styleJson)) {
            initDynamicMap();
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (mStyleName == null) {
            return;
        }
        nativeInitDynamicMapFromStyleJSON(mStyleName, styleJson);
    }

    /** @hide */
    public void onDynamicMapFeaturesAvailable(String callbackId, String features) {
        if (isUnavailable()) {
            return;
        }
        // Unknown or already-consumed ids find no entry and are ignored.
        DynamicMapFeaturesCallback callback = featuresCallbackMap.get(callbackId);
        if (callback == null) {
            return;
        }
        // The entry is removed only after the callback returns normally, so a repeat delivery for
        // the same id finds nothing.
        callback.onDynamicMapFeaturesAvailable(features);
        // remove from cache.
        featuresCallbackMap.remove(callbackId);
    }

    private native void nativeInitialize(MTDynamicMap dynamicMap, long ptr);

    /** @hide */
    @Override
    public native void nativeDestroy();

    private native void nativeAddDynamicMapGeoJSON(String sourceId, String geoJson, boolean is2Canvas);

    private native void nativeAddDynamicMapGeoJSONByFeatureSize(String sourceId, String geoJson, int featureSize, boolean is2Canvas);

    private native void nativeRemoveDynamicMapGeoJSON(String sourceId);

    private native void nativeRemoveAllGeoJSON();

    private native void nativeAddDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    private native void nativeRemoveDynamicMapImageFromBitmap(BitmapDescriptor bitmapDescriptor);

    private native void nativeRemoveDynamicMapImage(String imageId);

    private native void nativeGetDynamicMapFeaturesAsync(String callbackId);

    private native void nativeRemoveDynamicMapFeature(String sourceId, long featureId);

    private native void nativeSetDynamicMapFeature(String sourceId,
                                                   long featureId,
                                                   String property,
                                                   String value);

    private native void nativeResetDynamicMapFeature(String sourceId, long featureId);

    private native void nativeResetDynamicMapFeatureByKey(String sourceId, long featureId, String key);

    private native void nativeResetDynamicMapFeatures();

    private native void nativeSetDynamicMapGlobalFeature(String sourceId, String property, String value);

    private native void nativeResetDynamicMapGlobalFeature(String sourceId, String property);

    private native void nativeExecuteDynamicMapScript(String scriptId, String functionName);

    private native void nativeInitDynamicMap(String styleName);

    private native void nativeInitDynamicMapFromStyleJSON(String styleName, String styleJson);
}
