// Stand-in for the map engine's DynamicMap contract (what MTDynamicMap answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IMTDynamicMap extends com.sankuai.meituan.mapsdk.maps.interfaces.IDynamicMap, IMTJNIObject {
    void initJNIInstance(long ptr);

    void remove();

    void addDynamicMapGeoJSON(String sourceId, String geoJSON);

    void addDynamicMapGeoJSON(String sourceId, String geoJSON, boolean is2Canvas);

    void addDynamicMapGeoJSON(String sourceId, String geoJSON, int number);

    void addDynamicMapGeoJSON(String sourceId, String geoJSON, int number, boolean is2Canvas);

    void addDynamicMapGeoJSONWithSize(String sourceId, String geoJSON, int number);

    void removeDynamicMapGeoJSON(String sourceId);

    void removeAllGeoJSON();

    void addDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    void removeDynamicMapImage(String imageId);

    void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback);

    void removeDynamicMapFeature(String sourceId, String featureIdStr);

    void setDynamicMapFeature(String sourceId, String featureIdStr, String property, String value);

    void resetDynamicMapFeature(String sourceId, String featureIdStr);

    void resetDynamicMapFeature(String sourceId, String featureIdStr, String key);

    void resetDynamicMapFeatures();

    void setDynamicMapGlobalFeature(String sourceId, String property, String value);

    void resetDynamicMapGlobalFeature(String sourceId, String property);

    void executeDynamicMapScript(String scriptId, String functionName);

    void initDynamicMap();

    void removeDynamicMap();

    void initDynamicMap(String styleJson);
}
