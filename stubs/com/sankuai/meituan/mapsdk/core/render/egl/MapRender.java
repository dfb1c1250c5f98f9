// Stand-in for the map SDK's per-map renderer driven by the GL thread (the native engine is not rebuilt: frames draw nothing).
package com.sankuai.meituan.mapsdk.core.render.egl;

import com.sankuai.meituan.mapsdk.core.MapImpl;

public abstract class MapRender {
    public final MapImpl mapImpl;
    public Object frameListener;
    public int renderCount;
    public int stuckCount;
    public final StringBuilder renderFpsLog = new StringBuilder();
    public int width;
    public int height;
    public boolean stopped;

    public MapRender(MapImpl mapImpl) {
        this.mapImpl = mapImpl;
    }

    public abstract void queueEvent(Runnable r);

    public void beforeRenderLoop() {
    }

    public void onEglContextCreated() {
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Counts the frame; nothing is drawn, so no frame counts as rendered. */
    public boolean renderFrame(FirstFrameTimeRecord record) {
        renderCount++;
        return false;
    }

    public void stop() {
        stopped = true;
    }
}
