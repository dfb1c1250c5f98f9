/*
 * Wraps an IDynamicMap and forwards each dynamic-map operation to it unchanged: adding and
 * removing GeoJSON sources and images, running scripts, styling single features or global
 * features, reading features, and starting or removing the layer. Every method checks the delegate
 * first, so while it is null each call silently does nothing and no callback fires. The class
 * keeps no state besides that reference and imposes no call order of its own, so it adds nothing
 * to what the delegate does.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.IDynamicMap;

public final class DynamicMap implements IDynamicMap {

    /**
     * The field is public and not final, so it can be replaced or set to null after construction;
     * each method reads it at call time, so a swap takes effect on the next call.
     */
    public IDynamicMap delegate;

    /**
     * Null is accepted here, and the wrapper then does nothing until delegate is assigned.
     */
    public DynamicMap(IDynamicMap delegate) {
        this.delegate = delegate;
    }

    /**
     * Name and path are passed through untouched; this wrapper does no validation of either.
     */
    @Override
    public final void addDynamicMapGeoJSON(String name, String path) {
        if (delegate != null) {
            delegate.addDynamicMapGeoJSON(name, path);
        }
    }

    @Override
    public final void addDynamicMapGeoJSONWithSize(String name, String path, int renderSize) {
        if (delegate != null) {
            delegate.addDynamicMapGeoJSONWithSize(name, path, renderSize);
        }
    }

    @Override
    public final void addDynamicMapGeoJSON(String name, String glyphs, boolean isIcon) {
        if (delegate != null) {
            delegate.addDynamicMapGeoJSON(name, glyphs, isIcon);
        }
    }

    @Override
    public final void addDynamicMapGeoJSON(String name, String glyphs, int renderSize, boolean isIcon) {
        if (delegate != null) {
            delegate.addDynamicMapGeoJSON(name, glyphs, renderSize, isIcon);
        }
    }

    @Override
    public final void addDynamicMapImage(BitmapDescriptor image) {
        if (delegate != null) {
            delegate.addDynamicMapImage(image);
        }
    }

    @Override
    public final void executeDynamicMapScript(String name, String script) {
        if (delegate != null) {
            delegate.executeDynamicMapScript(name, script);
        }
    }

    /**
     * With a null delegate the callback is never invoked, so a caller waiting on it gets no result
     * at all.
     */
    @Override
    public final void getDynamicMapFeaturesAsync(DynamicMapFeaturesCallback callback) {
        if (delegate != null) {
            delegate.getDynamicMapFeaturesAsync(callback);
        }
    }

    @Override
    public final void initDynamicMap() {
        if (delegate != null) {
            delegate.initDynamicMap();
        }
    }

    @Override
    public final void removeAllGeoJSON() {
        if (delegate != null) {
            delegate.removeAllGeoJSON();
        }
    }

    /**
     * Removing the dynamic map does not clear the delegate field, so later calls still reach the
     * same delegate.
     */
    @Override
    public final void removeDynamicMap() {
        if (delegate != null) {
            delegate.removeDynamicMap();
        }
    }

    @Override
    public final void removeDynamicMapFeature(String geoJsonName, String json) {
        if (delegate != null) {
            delegate.removeDynamicMapFeature(geoJsonName, json);
        }
    }

    @Override
    public final void removeDynamicMapGeoJSON(String name) {
        if (delegate != null) {
            delegate.removeDynamicMapGeoJSON(name);
        }
    }

    @Override
    public final void removeDynamicMapImage(String name) {
        if (delegate != null) {
            delegate.removeDynamicMapImage(name);
        }
    }

    @Override
    public final void removeDynamicMapImage(BitmapDescriptor bitmapDescriptor) {
        if (delegate != null) {
            delegate.removeDynamicMapImage(bitmapDescriptor);
        }
    }

    @Override
    public final void resetDynamicMapFeature(String geoJsonName, String json) {
        if (delegate != null) {
            delegate.resetDynamicMapFeature(geoJsonName, json);
        }
    }

    @Override
    public final void resetDynamicMapFeature(String geoJsonName, String json, String glyphs) {
        if (delegate != null) {
            delegate.resetDynamicMapFeature(geoJsonName, json, glyphs);
        }
    }

    @Override
    public final void resetDynamicMapFeatures() {
        if (delegate != null) {
            delegate.resetDynamicMapFeatures();
        }
    }

    @Override
    public final void resetDynamicMapGlobalFeature(String type, String key) {
        if (delegate != null) {
            delegate.resetDynamicMapGlobalFeature(type, key);
        }
    }

    @Override
    public final void setDynamicMapFeature(String geoJsonName, String featureType, String featureId, String style) {
        if (delegate != null) {
            delegate.setDynamicMapFeature(geoJsonName, featureType, featureId, style);
        }
    }

    @Override
    public final void setDynamicMapGlobalFeature(String type, String key, String value) {
        if (delegate != null) {
            delegate.setDynamicMapGlobalFeature(type, key, value);
        }
    }

    /**
     * This three-argument overload does not call the delegate's matching overload; it routes to
     * addDynamicMapGeoJSONWithSize, so both size-taking entry points reach the same delegate
     * method with the same arguments.
     */
    @Override
    public final void addDynamicMapGeoJSON(String name, String path, int renderSize) {
        if (delegate != null) {
            delegate.addDynamicMapGeoJSONWithSize(name, path, renderSize);
        }
    }

    /**
     * The JSON overload is forwarded on its own; here neither initDynamicMap variant calls the
     * other.
     */
    @Override
    public final void initDynamicMap(String json) {
        if (delegate != null) {
            delegate.initDynamicMap(json);
        }
    }
}
