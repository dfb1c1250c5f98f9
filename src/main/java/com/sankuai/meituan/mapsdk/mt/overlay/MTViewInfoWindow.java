/*
 * Places a view-based info window on screen. refreshContent runs the base refresh, then posts work
 * to the main thread that adds the window container to the host container at the content view's
 * measured size. It also gives the container the marker's info-window z-index and reports that
 * size back to the marker.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MTViewInfoWindow extends AbsMTInfoWindow {

    /**
     * Moves the window container to the given absolute coordinates; does nothing before the
     * container exists.
     */
    @Override
    public final void onClickOffset(final float absoluteX, final float absoluteY) {
        if (windowContainer == null) {
            return;
        }
        windowContainer.setX(absoluteX);
        windowContainer.setY(absoluteY);
    }

    @Override
    public final void refreshContent() {
        super.refreshContent();
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The host container may be gone by the time this posted task runs, so the task
                // ends early.
                if (containerRef.get() == null) {
                    return;
                }
                ViewGroup container = containerRef.get();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
                IMTMarker mtMarker = behaviorListener.onGetMarker();
                if (mtMarker != null) {
                    // The z-index is applied before the container is added, so the window is
                    // layered correctly from its first frame.
                    windowContainer.setZ(mtMarker.getInfoWindowZIndex());
                }
                container.addView(windowContainer, layoutParams);
                if (mtMarker != null) {
                    mtMarker.setViewCalloutSize(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
                }
            }
        });
    }

    public MTViewInfoWindow(MarkerOptions options) {}
}
