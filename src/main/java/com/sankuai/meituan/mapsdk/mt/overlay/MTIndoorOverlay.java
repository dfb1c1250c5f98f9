/*
 * Forwards indoor map controls to a native object: enabling indoor mode, choosing floors, overview
 * and fallback floors, mask color, POI filtering, highlighting, entrance zoom and the state query
 * box. Each public method first returns early while unavailable, giving false, 17.0 or nothing.
 * Methods with a required string argument also return early when it is null, and all others pass
 * their arguments straight to a matching native method. initJNIInstance builds the class mapping
 * once before MTJNIObject validates the engine pointer and initializes.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.List;

public class MTIndoorOverlay extends MTJNIObject implements IMTIndoorOverlay {
    /**
     * Shared by all instances; a failed build is retried on the next initJNIInstance call.
     */
    public static boolean mappingInitialized = false;

    private native boolean nativeIsIndoorEnabled();

    private native void nativeSetIndoorEnabled(boolean enable);

    private native boolean nativeShowIndoorOverview(String buildingId);

    private native void nativeSetIndoorEnabledFromSupportIndoorOverview(boolean enable, boolean supportOverview);

    private native void nativeShowFallbackFloor(String indoorId);

    private native void nativeSetIndoorMaskColor(int color);

    private native void nativeSetIndoorFloorWithID(String floorId, String buildingId);

    private native void nativeSetIndoorFloor(int floorNumber);

    private native void nativeSetIndoorFloorFromBuildingId(String buildingId, String floorId, int floorNumber);

    private native void nativeSetVisibleIndoorPoiList(String buildingId, String list);

    private native void nativeSetIndoorEntranceZoomLevel(double zoomLevel);

    private native double nativeGetIndoorEntranceZoomLevel();

    private native void nativeSetIndoorHighlightEnabled(boolean enable);

    private native void nativeSetIndoorHighlightPreference(List<String> keyList);

    //向native侧查询室内数据
    private native void nativeQueryIndoorState();

    /**
     * setIndoorQueryBox passes its width and height parameters into the minX and minY slots
     * unchanged.
     */
    private native void nativeSetIndoorQueryBox(float minX, float minY, float maxX, float maxY);

    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        nativeDestroy();
    }

    @Override
    public boolean isIndoorEnabled() {
        if (isUnavailable()) {
            return false;
        }
        return nativeIsIndoorEnabled();
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorEnabled(enabled);
    }

    @Override
    public boolean showIndoorOverview(String poiId) {
        // A null poiId gives the same false as an unavailable object, so callers cannot tell the
        // two apart.
        if (isUnavailable() || poiId == null) {
            return false;
        }
        return nativeShowIndoorOverview(poiId);
    }

    @Override
    public void setIndoorEnabled(boolean enabled, boolean showIndoorOverview) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorEnabledFromSupportIndoorOverview(enabled, showIndoorOverview);
    }

    @Override
    public void showFallbackFloor(String fallbackIndoorId) {
        if (isUnavailable() || fallbackIndoorId == null) {
            return;
        }
        nativeShowFallbackFloor(fallbackIndoorId);
    }

    @Override
    public void setIndoorMaskColor(int maskColor) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorMaskColor(maskColor);
    }

    @Override
    public void setIndoorFloorWithID(String floorName, String floorId) {
        // Only floorName is required; floorId may be null and is passed through.
        if (isUnavailable() || floorName == null) {
            return;
        }
        nativeSetIndoorFloorWithID(floorName, floorId);

    }

    @Override
    public void setIndoorFloor(String floorName, String buildingId, int floorIndex) {
        // buildingId is not null-checked here, only floorName.
        if (isUnavailable() || floorName == null) {
            return;
        }
        nativeSetIndoorFloorFromBuildingId(floorName, buildingId, floorIndex);
    }

    @Override
    public void setIndoorFloor(int floorIndex) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorFloor(floorIndex);
    }

    @Override
    public void setVisibleIndoorPoiList(String buildingId, String classification) {
        if (isUnavailable() || buildingId == null) {
            return;
        }
        // A null classification is forwarded to native, while a null buildingId stops the call
        // earlier.
        if (classification == null) {
            nativeSetVisibleIndoorPoiList(buildingId, null);
        } else {
            nativeSetVisibleIndoorPoiList(buildingId, classification);
        }
    }

    @Override
    public void setIndoorEntranceZoomLevel(double zoomLevel) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorEntranceZoomLevel(zoomLevel);
    }

    @Override
    public void setIndoorHighlightEnabled(boolean enable) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorHighlightEnabled(enable);
    }

    @Override
    public void setIndoorHighlightPreference(List<String> keyList) {
        // A null list is dropped rather than forwarded; an empty list still reaches native.
        if (isUnavailable() || keyList == null) {
            return;
        }
        nativeSetIndoorHighlightPreference(keyList);
    }

    @Override
    public double getIndoorEntranceZoomLevel() {
        if (isUnavailable()) {
            // Default entrance zoom level
            return 17.0;
        }
        return nativeGetIndoorEntranceZoomLevel();
    }


    @Override
    public void initJNIInstance(long jniEngine) {
        // Without a working mapping, the base initialization is skipped and the object stays
        // unavailable.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTIndoorOverlayMapping();
        }
        if (!mappingInitialized) {
            LogUtil.logError("Failed to build MTIndoorOverlay mapping.");
            return;
        }
        super.initJNIInstance(jniEngine);
    }

    @Override
    public native void nativeInitialize(long jniEngine);

    @Override
    public native void nativeDestroy();

    @Override
    public void queryIndoorState() {
        if (isUnavailable()) {
            return;
        }
        nativeQueryIndoorState();
    }

    @Override
    public void setIndoorQueryBox(float width, float height, float maxX, float maxY) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorQueryBox(width, height, maxX, maxY);
    }
}
