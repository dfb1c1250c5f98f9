/*
 * Keeps track of markers that have info windows, in two maps keyed by marker: one for windows
 * drawn as map annotations and one for windows drawn as Android views. The manager also holds the
 * map, the adapter and the click listener. When a window is shown, hideOtherInfoWindows hides
 * every other tracked window unless that window is marked always-show. unregisterInfoWindow drops
 * a marker from the map that matches its current isUseMarkerInfoWindow flag.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.HashMap;
import java.util.Set;

public class InfoWindowManager {
    public MTMap.InfoWindowAdapter infoWindowAdapter;
    public MTMap.OnInfoWindowClickListener infoWindowClickListener;
    public MapImpl map;
    public HashMap markerInfoWindowMarkers = new HashMap();
    public HashMap viewInfoWindowMarkers = new HashMap();
    /**
     * While true, hideOtherInfoWindows returns at once, so several windows can stay open together.
     */
    public boolean hideSuppressed = false;

    public InfoWindowManager(MapImpl mapImpl) {
        this.map = mapImpl;
    }

    public final void hideOtherInfoWindows(IMarkerExt iMarkerExt) {
        if (this.hideSuppressed) {
            return;
        }
        // Only the keys are used. The marker passed in is skipped by identity, so showing a window
        // never hides that same window.
        for (IMarkerExt iMarkerExt2 : (Set<IMarkerExt>) this.markerInfoWindowMarkers.keySet()) {
            if (iMarkerExt != iMarkerExt2 && !iMarkerExt2.isInfoWindowAlwaysShow()) {
                iMarkerExt2.hideInfoWindow();
            }
        }
        for (IMarkerExt iMarkerExt3 : (Set<IMarkerExt>) this.viewInfoWindowMarkers.keySet()) {
            if (iMarkerExt != iMarkerExt3 && !iMarkerExt3.isInfoWindowAlwaysShow()) {
                iMarkerExt3.hideInfoWindow();
            }
        }
    }

    /**
     * Removal looks only in the map chosen by the flag at call time. An entry placed in the other
     * map is not touched.
     */
    public final void unregisterInfoWindow(IMarkerExt iMarkerExt) {
        if (iMarkerExt.isUseMarkerInfoWindow()) {
            this.markerInfoWindowMarkers.remove(iMarkerExt);
        } else {
            this.viewInfoWindowMarkers.remove(iMarkerExt);
        }
    }
}
