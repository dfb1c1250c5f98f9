// Stand-in for the MSI map library's marker wrapper (one page marker and the map marker drawn for it).
package com.meituan.msi.lib.map.view.model;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MsiMarker {
    /** The page's own callout view, when the marker has one. */
    public View mrnCallout;
    private Marker marker;
    private boolean removed;
    private int refreshFps;

    public MsiMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker != null ? marker.getPosition() : null;
    }

    public boolean isRemove() {
        return removed;
    }

    public void remove() {
        removed = true;
        if (marker != null) {
            marker.remove();
        }
    }

    public int getRefreshFps() {
        return refreshFps;
    }

    public void setRefreshFps(int refreshFps) {
        this.refreshFps = refreshFps;
    }

    public void updateViewMarkerIcon() {
    }

    public void updateMarkerInfoWindow() {
        if (marker != null) {
            marker.refreshInfoWindow();
        }
    }

    /** The callout view, ready to be shown as the marker's info window. */
    public View wrapCalloutView() {
        return mrnCallout;
    }
}
