/*
 * Wraps an optional app marker-select listener and raises a selected marker above other symbols.
 * It lowers the marker back when the marker is deselected. Both callbacks first adjust the
 * marker's MarkerAnnotation delegate, then forward the same marker to the inner listener.
 * Forwarding happens even when the marker is null or nothing was adjusted. The annotation's raised
 * flag records the shared state between the two callbacks, so each raise is undone at most once.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.annotations.MarkerAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class OnMarkerSelectChangeListenerWrapper implements MTMap.OnMarkerSelectChangeListener {
    /**
     * Inner listener that receives every callback after the annotation is adjusted; null means
     * nothing is forwarded.
     */
    public MTMap.OnMarkerSelectChangeListener listener;

    @Override // com.sankuai.meituan.mapsdk.maps.MTMap.OnMarkerSelectChangeListener
    public final void onSelected(Marker marker) {
        if (marker != null) {
            // The delegate is cast directly, so a marker backed by any other delegate type throws
            // ClassCastException here.
            MarkerAnnotation markerAnnotation = (MarkerAnnotation) marker.delegate;
            // The raised check makes a repeated select a no-op, and removed annotations are never
            // touched.
            if (markerAnnotation != null && markerAnnotation.raiseOnSelect && !markerAnnotation.removed && !markerAnnotation.raised) {
                markerAnnotation.layer.setOrder(Float.MAX_VALUE, LayerOrderType.SymbolAbove);
                if (markerAnnotation.sortKeyEnabled) {
                    // Only annotations with sort keys enabled carry this property, so it is set
                    // only for them.
                    markerAnnotation.feature.setProperty("sort-key", Float.MAX_VALUE);
                }
                markerAnnotation.raised = true;
            }
        }
        // The field is copied to a local once, so the null check and the call see the same
        // listener.
        MTMap.OnMarkerSelectChangeListener innerListener = this.listener;
        if (innerListener != null) {
            innerListener.onSelected(marker);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.MTMap.OnMarkerSelectChangeListener
    public final void onDeselected(Marker marker) {
        if (marker != null) {
            MarkerAnnotation markerAnnotation = (MarkerAnnotation) marker.delegate;
            if (markerAnnotation != null && markerAnnotation.raiseOnSelect && !markerAnnotation.removed && markerAnnotation.raised) {
                // Reapplying the stored zIndex replaces the maximum layer order and sort key set
                // on select.
                markerAnnotation.setZIndex(markerAnnotation.zIndex);
                markerAnnotation.raised = false;
            }
        }
        MTMap.OnMarkerSelectChangeListener innerListener = this.listener;
        if (innerListener != null) {
            innerListener.onDeselected(marker);
        }
    }
}
