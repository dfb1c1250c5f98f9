/*
 * Renders the info window's view to a bitmap and hands it to the marker as its info-window image,
 * so the marker shows the window as an image.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MTMarkerInfoWindow extends AbsMTInfoWindow {

    @Override
    public final void refreshContent() {
        super.refreshContent();
        Bitmap bitmap = Utils.getBitmapFromView(windowContainer);
        // Falls back to a 1x1 transparent bitmap so the marker still gets an image when the view
        // cannot be drawn.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(new int[]{Color.TRANSPARENT}, 1, 1, Bitmap.Config.ARGB_8888);
        }
        IMTMarker marker = behaviorListener.onGetMarker();
        // The bitmap is built before this check, so it is discarded when no marker is attached.
        if (marker == null) {
            return;
        }
        marker.setInfoWindowImage(BitmapDescriptorFactory.createUniqueDescriptor(bitmap));
    }

    public MTMarkerInfoWindow(MarkerOptions option) {
    }
}
