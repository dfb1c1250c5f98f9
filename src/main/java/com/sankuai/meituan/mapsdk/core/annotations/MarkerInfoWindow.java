/*
 * Shows a marker's info window by rendering the window view into a bitmap and placing that bitmap
 * on the map as its own annotation, offset to sit above the marker's icon. On first show,
 * showInfoWindow refreshes the content, builds the annotation, hides the other windows through the
 * manager, then positions the window. updateInfoWindow takes a new snapshot for the icon, and
 * moveInfoWindow keeps the annotation's position and offset in step with the marker.
 * hideInfoWindow and remove discard the annotation, so the next show builds a fresh one.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MarkerInfoWindow extends AbsInfoWindow {
    public InfoWindowAnnotation annotation;

    /**
     * Overwrites both entries of windowOffset. The caller's preset values survive only on the early
     * return, when there is no marker or either size is below 1. The sizes are checked but not
     * otherwise used. Example: anchorU 0, scale 2, icon width 40 gives x = (0.5 - 0) * 80 = 40.
     * anchorV 1, height 50, scale 1 gives y = -50, which lifts the window to the icon's top.
     */
    public final void computeInfoWindowOffset(@NonNull int[] windowOffset, int windowWidth, int windowHeight) {
        if (this.marker == null || windowWidth < 1 || windowHeight < 1) {
            return;
        }
        Bitmap bitmap;
        int width;
        int height;
        if (this.marker.getIcon() != null && (bitmap = this.marker.getIcon().getBitmap()) != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            // With no icon bitmap, the icon counts as 1×1 pixels, so the anchor terms add at most
            // the scale factor.
            height = 1;
            width = 1;
        }
        int anchorU = (int) ((0.5f - this.marker.getAnchorU()) * (this.marker.getScale() * width));
        windowOffset[0] = this.marker.getOffsetX() + (this.marker.getInfoWindowOffsetX() + anchorU);
        // The result is negated because screen y grows downward. A larger anchorV therefore moves
        // the window further up.
        int anchorV = -(int) (this.marker.getScale() * (this.marker.getAnchorV() * height));
        windowOffset[1] = this.marker.getOffsetY() + (this.marker.getInfoWindowOffsetY() + anchorV);
    }

    @Override
    public final void hideInfoWindow() {
        if (this.annotation != null) {
            // Removal happens only while the annotation is visible. An annotation that exists but
            // is hidden is kept and reused.
            if (this.annotation.visible) {
                this.annotation.remove();
                this.annotation = null;
            }
        }
    }

    @Override
    public final void moveInfoWindow() {
        if (this.annotation != null && this.windowContainer != null) {
            // A measure spec of 0 is UNSPECIFIED, so the view reports its natural size. The zero
            // check below then reads the container's measured size.
            this.infoWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredWidth = this.windowContainer.getMeasuredWidth();
            int measuredHeight = this.windowContainer.getMeasuredHeight();
            if (measuredWidth != 0 && measuredHeight != 0) {
                if (this.marker != null) {
                    LatLng position = this.marker.getPosition();
                    // follow the marker unless the annotation's position is pinned
                    if (!this.annotation.positionFixed && position != null) {
                        this.annotation.position = position;
                        this.annotation.nativeAnnotation.setPosition(position);
                    }
                }
                Bitmap bitmap;
                int height;
                if (this.marker.getIcon() != null && (bitmap = this.marker.getIcon().getBitmap()) != null) {
                    height = bitmap.getHeight();
                } else {
                    height = 1;
                }
                // The preset y of minus the icon height is a fallback. computeInfoWindowOffset
                // overwrites it whenever the marker exists and both sizes are positive.
                int[] windowOffset = {0, -height};
                computeInfoWindowOffset(windowOffset, measuredWidth, measuredHeight);
                this.annotation.setOffset(windowOffset[0], windowOffset[1]);
            }
        }
    }

    @Override
    public final void remove() {
        if (this.annotation != null) {
            this.annotation.remove();
            this.annotation = null;
        }
        this.windowContainer = null;
        this.mapContainer = null;
        this.manager.unregisterInfoWindow(this.marker);
    }

    @Override
    public final void setZIndex(float zIndex) {
        if (this.annotation == null) {
            return;
        }
        this.annotation.setZIndex(zIndex);
    }

    @Override
    public final boolean showInfoWindow() {
        updateInfoWindow();
        if (this.annotation == null) {
            // If the snapshot fails, a 1×1 bitmap with pixel value 0 (fully transparent in
            // ARGB_8888) takes its place, so the annotation can still be built.
            Bitmap bitmap = Utils.getBitmapFromView(this.windowContainer);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
            }
            BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.createUniqueDescriptor(bitmap);
            int[] windowOffset = {0, 0};
            Bitmap iconBitmap;
            // Starts the offset at minus the icon height, or -1 with no icon, before the anchor
            // math replaces it.
            if (this.marker.getIcon() == null || (iconBitmap = this.marker.getIcon().getBitmap()) == null) {
                windowOffset[1] = -1;
            } else {
                windowOffset[1] = -iconBitmap.getHeight();
            }
            // The offset uses the snapshot's size, not the container's measured size.
            computeInfoWindowOffset(windowOffset, bitmap.getWidth(), bitmap.getHeight());
            MarkerOptions markerOptions = new MarkerOptions().position(this.marker.getPosition()).icon(iconDescriptor).zIndex(this.marker.getInfoWindowZIndex()).level(this.marker.getInfoWindowLevel()).allowOverlap(this.marker.isInfoWindowAllowOverlap()).ignorePlacement(this.marker.isInfoWindowIgnorePlacement()).offset(windowOffset[0], windowOffset[1]);
            AnnotationManager annotationManager = this.manager.map.getAnnotationManager();
            // Without an annotation manager no annotation is created, so this call returns false.
            // Other windows are still hidden, and moveInfoWindow does nothing.
            if (annotationManager != null) {
                // The annotation is built while holding the annotation manager's lock.
                synchronized (annotationManager) {
                    this.annotation = new InfoWindowAnnotation(annotationManager.annotationContext, markerOptions);
                }
                this.annotation.ownerMarker = this.marker;
            }
            this.manager.hideOtherInfoWindows(this.marker);
            moveInfoWindow();
        }
        if (this.annotation == null) {
            return false;
        }
        // An annotation that is already visible is left as is. Otherwise it is made visible and
        // the call reports success.
        if (this.annotation.visible) {
            return true;
        }
        this.annotation.setVisible(true);
        return true;
    }

    @Override
    public final void updateInfoWindow() {
        super.updateInfoWindow();
        // A null snapshot ends the update before any move. When showInfoWindow calls this before
        // its annotation exists, only moveInfoWindow runs, and it does nothing.
        Bitmap bitmap = Utils.getBitmapFromView(this.windowContainer);
        if (bitmap == null) {
            return;
        }
        if (this.annotation != null) {
            // Each update swaps in a new descriptor built from the current snapshot.
            this.annotation.setIcon(BitmapDescriptorFactory.createUniqueDescriptor(bitmap));
        }
        moveInfoWindow();
    }

    public MarkerInfoWindow(IMarkerExt iMarkerExt, InfoWindowManager infoWindowManager) {
        super(iMarkerExt, infoWindowManager);
    }
}
