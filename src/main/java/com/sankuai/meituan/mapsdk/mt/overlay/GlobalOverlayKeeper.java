/*
 * Keeps map elements by id in a concurrent map and ignores empty ids. The first element stored
 * under an id stays, and later puts for that id are dropped.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalOverlayKeeper {

    public ConcurrentHashMap<String, IMapElement> overlays = new ConcurrentHashMap<>();

    public final IMapElement getOverlay(String id) {
        // Check invalid id.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return overlays.get(id);
    }

    public final void putOverlay(String id, IMapElement overlay) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (overlays.containsKey(id)) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null overlay throws NullPointerException
        // here.
        overlays.put(id, overlay);
    }
}
