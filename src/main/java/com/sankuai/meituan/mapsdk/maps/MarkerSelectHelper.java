/*
 * Tracks the single selected marker, sets each marker's select flag and reports changes to an
 * optional listener, wrapping the marker in a new Marker object. select first deselects a
 * different stored marker, so the listener hears onDeselected for the old marker before onSelected
 * for the new one.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerSelectHelper {
    public MTMap.OnMarkerSelectChangeListener listener = null;

    public IMarker selectedMarker = null;
    public boolean selectEnabled = true;

    public MarkerSelectHelper() {
    }

    /**
     * Null is ignored. Any other marker has its flag cleared, but a callback can follow only if it
     * equals the stored selection.
     */
    public final void deselect(final IMarker marker) {
        if (marker == null) {
            return;
        }
        marker.setSelect(false);
        if (selectedMarker != null && selectedMarker.equals(marker)) {
            if (listener != null) {
                listener.onDeselected(new Marker(selectedMarker));
                selectedMarker = null;
            }
        }
    }

    /**
     * Selecting the marker that is already stored sets its flag again and returns without any
     * callback.
     */
    public final void select(final IMarker marker) {
        if (marker == null) {
            return;
        }
        marker.setSelect(true);
        // reset the previous selection
        if (selectedMarker != null && (selectedMarker.equals(marker) || selectedMarker.equals(marker))) {
            return;
        } else if (selectedMarker != null) {
            deselect(selectedMarker);
        }
        selectedMarker = marker;
        if (listener != null) {
            listener.onSelected(new Marker(marker));
        }
    }
}
