/*
 * Keeps a static map from a page-and-map key, built by generateKey as pageId_mapId, to a weak
 * reference to its map view. setMapViews replaces any earlier entry for the same key.
 */
package com.meituan.msi.lib.map.api.open;

import com.meituan.msi.lib.map.view.map.MsiMapView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MsiMapViewManager {
    private static final HashMap<String, WeakReference<MsiMapView>> mapViews = new HashMap<>();

    public static String generateKey(String pageId, String mapId) {
        return pageId + "_" + mapId;
    }

    public static WeakReference<MsiMapView> getCurrentMsiMapView(String key) {
        return mapViews.get(key);
    }

    public static void setMapViews(String key, MsiMapView msiMapView) {
        mapViews.put(key, new WeakReference<>(msiMapView));
    }

}
