package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.Iterator;

/**
 * Notifies map-loaded listeners, the single listener first and then the list in iteration order.
 */
public class MapImpl$MapStatusListener$1 implements Runnable {
    public final MapImpl.MapStatusListener statusListener;

    public MapImpl$MapStatusListener$1(MapImpl.MapStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void run() {
        MTMap.OnMapLoadedListener mainListener = this.statusListener.this$0.onMapLoadedListener;
        if (mainListener != null) {
            mainListener.onMapLoaded();
        }
        // The list is iterated without a null check, so it must exist. Null entries are skipped.
        Iterator onMapLoadedListener$iterator = this.statusListener.this$0.onMapLoadedListeners.iterator();
        while (onMapLoadedListener$iterator.hasNext()) {
            MTMap.OnMapLoadedListener onMapLoadedListener = (MTMap.OnMapLoadedListener) onMapLoadedListener$iterator.next();
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }
}
