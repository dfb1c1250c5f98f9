/*
 * Wraps a map ground overlay and keeps its bounds, image, visibility, z-index and opacity in
 * fields, so they can be set before the overlay exists. addToMap builds options from those fields
 * and creates the overlay on the map. Each setter stores its value and, once the overlay exists,
 * also pushes it to the live overlay. Values set before addToMap take effect only when it runs.
 */
package com.meituan.msi.lib.map.view.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class MsiGroundOverlay implements IMsiMapElement {

    private boolean visible = true;
    private float zIndex = 1f;
    /**
     * Opacity 1 by default, so a new overlay is added with transparency 0, e.g. opacity 0.25 gives
     * transparency 0.75.
     */
    private float opacity = 1f;
    private LatLngBounds bounds;
    private BitmapDescriptor image;
    /**
     * Null until addToMap runs; the setters use this null check to decide whether there is a live
     * overlay to update.
     */
    private GroundOverlay groundOverlay;

    private final MTMap mtMap;

    public MsiGroundOverlay(MTMap mtMap) {
        this.mtMap = mtMap;
    }

    @Override
    public void addToMap() {
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        // The map SDK exposes these options only as shrunk public fields.
        groundOverlayOptions.bounds = bounds;
        groundOverlayOptions.image = image;
        groundOverlayOptions.visible = visible;
        groundOverlayOptions.zIndex = zIndex;
        groundOverlayOptions.zIndexDefined = true;
        // The overlay takes a transparency, the inverse of opacity.
        groundOverlayOptions.transparency = 1f - opacity;
        this.groundOverlay = mtMap.addGroundOverlay(groundOverlayOptions);
    }

    public void bounds(LatLngBounds bounds) {
        this.bounds = bounds;
        if (groundOverlay != null) {
            groundOverlay.setPositionFromBounds(bounds);
        }
    }

    public void image(BitmapDescriptor image) {
        this.image = image;
        if (groundOverlay != null) {
            groundOverlay.setImage(image);
        }
    }

    public void opacity(float opacity) {
        this.opacity = opacity;
        if (groundOverlay != null) {
            groundOverlay.setAlpha(1f - opacity);
        }
    }

    @Override
    public void removeFromMap() {
        if (groundOverlay != null) {
            groundOverlay.remove();
        }
    }

    public void visible(boolean visible) {
        this.visible = visible;
        if (groundOverlay != null) {
            groundOverlay.setVisible(visible);
        }
    }

    public void zIndex(float zIndex) {
        this.zIndex = zIndex;
        if (groundOverlay != null) {
            groundOverlay.setZIndex(zIndex);
        }
    }

    /**
     * Returns null if addToMap has not been called yet.
     */
    public GroundOverlay getGroundOverlay() {
        return groundOverlay;
    }
}
