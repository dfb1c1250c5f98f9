// Stand-in for an overlay drawn on the map screen by the render engine: anchor, margins and gravity.
package com.sankuai.meituan.mapsdk.core.widgets;

import java.util.concurrent.atomic.AtomicInteger;

public class ScreenUI {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final ScreenUIManager manager;
    public final String id = generateId();
    public int anchor;
    public int[] margins = new int[4];
    public int gravity;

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
}
