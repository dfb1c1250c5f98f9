// Stand-in for the map SDK's dynamic map layer contract: what DynamicMap answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface IDynamicMap {
    void addDynamicMapGeoJSON(String name, String path);

    void addDynamicMapGeoJSONWithSize(String name, String path, int renderSize);

    void addDynamicMapGeoJSON(String name, String glyphs, boolean isIcon);

    void addDynamicMapGeoJSON(String name, String glyphs, int renderSize, boolean isIcon);

    void addDynamicMapImage(BitmapDescriptor image);

    void executeDynamicMapScript(String name, String script);

    void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback);

    void initDynamicMap();

    void removeAllGeoJSON();

    void removeDynamicMap();

    void removeDynamicMapFeature(String geoJsonName, String json);

    void removeDynamicMapGeoJSON(String name);

    void removeDynamicMapImage(String name);

    void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor);

    void resetDynamicMapFeature(String geoJsonName, String json);

    void resetDynamicMapFeature(String geoJsonName, String json, String glyphs);

    void resetDynamicMapFeatures();

    void resetDynamicMapGlobalFeature(String type, String key);

    void setDynamicMapFeature(String geoJsonName, String featureType, String featureId, String style);

    void setDynamicMapGlobalFeature(String type, String key, String value);

    void addDynamicMapGeoJSON(String name, String path, int renderSize);

    void initDynamicMap(String json);
}

