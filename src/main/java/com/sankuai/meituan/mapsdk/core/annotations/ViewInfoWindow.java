/*
 * Shows the info window as a live Android view added to the map's container and placed over the
 * marker by projecting its coordinates to screen pixels. updateInfoWindow posts work to the main
 * thread that attaches the container, sets its z from the marker's info-window z-index, and
 * positions it. showInfoWindow then hides the other windows and sets contentChanged, which
 * hideInfoWindow uses as the attached flag so it detaches the views once. setZIndex does nothing
 * here, so z-order is fixed when the container is attached.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class ViewInfoWindow extends AbsInfoWindow {
    @Override
    public final void hideInfoWindow() {
        // The flag is cleared before the null checks, so a hide with missing views still counts as
        // done.
        if (this.contentChanged) {
            this.contentChanged = false;
            if (this.windowContainer == null || this.infoWindowView == null || this.mapContainer.get() == null) {
                return;
            }
            this.windowContainer.removeView(this.infoWindowView);
            this.mapContainer.get().removeView(this.windowContainer);
        }
    }

    @Override
    public final void moveInfoWindow() {
        if (this.windowContainer != null) {
            LatLng position = this.marker.getPosition();
            float[] fArr = null;
            if (position != null && this.infoWindowView != null) {
                MapImpl map = this.manager.map;
                Point projectionScreenLocation;
                if (map != null && map.getProjection() != null) {
                    projectionScreenLocation = this.manager.map.getProjection().toScreenLocation(position);
                } else {
                    projectionScreenLocation = null;
                }
                if (projectionScreenLocation != null) {
                    int infoWindowOffsetX = this.marker.getInfoWindowOffsetX() + this.marker.getOffsetX();
                    int infoWindowOffsetY = this.marker.getInfoWindowOffsetY() + this.marker.getOffsetY();
                    // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural
                    // size.
                    this.infoWindowView.measure(0, 0);
                    BitmapDescriptor icon = this.marker.getIcon();
                    BitmapDescriptor[] icons = this.marker.getIcons();
                    BitmapDescriptor bitmapDescriptor = icon;
                    // The icon is picked in this order: the main icon, then the first entry of the
                    // icon array, then none.
                    if (icon == null) {
                        bitmapDescriptor = icon;
                        if (icons != null) {
                            bitmapDescriptor = icon;
                            if (icons.length != 0) {
                                bitmapDescriptor = this.marker.getIcons()[0];
                            }
                        }
                    }
                    // With no icon, the window's bottom centre sits on the marker point. Example:
                    // point (200, 300), view 100×80, offsets 0: x = 200 - 50 = 150 and y = 300 -
                    // 80 = 220.
                    if (bitmapDescriptor == null) {
                        fArr = new float[]{(projectionScreenLocation.x - (this.infoWindowView.getMeasuredWidth() / 2.0f)) + infoWindowOffsetX, (projectionScreenLocation.y - this.infoWindowView.getMeasuredHeight()) + infoWindowOffsetY};
                    } else {
                        // The icon's scaled size moves the window by the anchor. Example: point
                        // (200, 300), view 100×80, anchorU 0.5, anchorV 1, icon height 40, scale
                        // 1: x = 150 and y = 300 - 80 - 40 = 180.
                        fArr = new float[]{((projectionScreenLocation.x - (this.infoWindowView.getMeasuredWidth() / 2.0f)) + ((0.5f - this.marker.getAnchorU()) * bitmapDescriptor.getWidth()) * this.marker.getScale()) + infoWindowOffsetX, ((projectionScreenLocation.y - this.infoWindowView.getMeasuredHeight()) - (this.marker.getAnchorV() * bitmapDescriptor.getHeight()) * this.marker.getScale()) + infoWindowOffsetY};
                    }
                }
            }
            // If no projection or screen point is available, the container keeps its last
            // position.
            if (fArr != null) {
                this.windowContainer.setX(fArr[0]);
                this.windowContainer.setY(fArr[1]);
            }
        }
    }

    @Override
    public final void remove() {
        hideInfoWindow();
        this.windowContainer = null;
        this.mapContainer = null;
        this.manager.unregisterInfoWindow(this.marker);
    }

    @Override
    public final void setZIndex(float f) {
    }

    @Override
    public final boolean showInfoWindow() {
        updateInfoWindow();
        if (this.infoWindowView != null) {
            this.manager.hideOtherInfoWindows(this.marker);
            this.contentChanged = true;
        }
        // Returns the flag as it stands. With no view, it can still be true from an earlier show.
        return this.contentChanged;
    }

    @Override
    public final void updateInfoWindow() {
        super.updateInfoWindow();
        // The attach runs later on the main thread, so showInfoWindow returns before the view is
        // on screen.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (ViewInfoWindow.this.mapContainer != null && ViewInfoWindow.this.mapContainer.get() != null && ViewInfoWindow.this.infoWindowView != null) {
                    ViewInfoWindow.this.windowContainer.setZ(ViewInfoWindow.this.marker.getInfoWindowZIndex());
                    ((ViewGroup) ViewInfoWindow.this.mapContainer.get()).addView(ViewInfoWindow.this.windowContainer, new FrameLayout.LayoutParams(ViewInfoWindow.this.infoWindowView.getMeasuredWidth(), ViewInfoWindow.this.infoWindowView.getMeasuredHeight()));
                    ViewInfoWindow.this.moveInfoWindow();
                }
            }
        });
    }

    public ViewInfoWindow(IMarkerExt iMarkerExt, InfoWindowManager infoWindowManager) {
        super(iMarkerExt, infoWindowManager);
    }
}
