// Stand-in for the map SDK's engine info-window annotation (an image placed at its marker; the engine draws nothing).
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class InfoWindowAnnotation extends AbstractPointLayer {
    public final MarkerOptions options;
    public final NativeAnnotation nativeAnnotation = new NativeAnnotation();
    public IMarkerExt ownerMarker;
    public LatLng position;
    public boolean positionFixed;
    public BitmapDescriptor icon;
    public int offsetX;
    public int offsetY;

    public InfoWindowAnnotation(AnnotationContext context, MarkerOptions options) {
        super(context, null, null);
        this.options = options;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The engine-side point this annotation is drawn at. */
    public static class NativeAnnotation {
        public LatLng position;

        public void setPosition(LatLng position) {
            this.position = position;
        }
    }
}
