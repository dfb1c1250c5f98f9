// Stand-in for an overlay drawn on the map screen by the render engine: anchor, margins and gravity.
package com.sankuai.meituan.mapsdk.core.widgets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenUI {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final ScreenUIManager manager;
    public final String id = generateId();
    public int anchor;
    public int[] margins = new int[4];
    public int gravity;
    public final List<ScreenUI> children = new CopyOnWriteArrayList<>();
    public int width;
    public int height;
    public float alpha = 1.0f;
    public boolean layoutRequested;

    public ScreenUI(ScreenUIManager manager) {
        this.manager = manager;
        if (manager != null) {
            manager.add(this);
        }
    }

    public static String generateId() {
        return "screen_ui_" + NEXT_ID.incrementAndGet();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setPosition(int[] margins, int gravity) {
        this.margins = margins;
        this.gravity = gravity;
    }

    public void destroy() {
        if (manager != null) {
            manager.remove(this);
        }
    }

    /** Marks the overlay for placing again on the next frame. */
    public void requestLayout() {
        layoutRequested = true;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** True when the overlay, placed with these margins and gravity, still fits on the map view. */
    public boolean isPositionValid(int[] margins, int gravity) {
        if (manager == null || manager.mapView == null || margins == null || margins.length < 4) {
            return true;
        }
        int viewWidth = manager.mapView.getWidth();
        int viewHeight = manager.mapView.getHeight();
        return viewWidth <= 0 || viewHeight <= 0
                || (margins[0] + margins[2] + width <= viewWidth && margins[1] + margins[3] + height <= viewHeight);
    }
}
