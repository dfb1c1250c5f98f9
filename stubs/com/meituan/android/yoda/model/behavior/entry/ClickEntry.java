// Stand-in for yoda's recorded click (screen position and the clicked view's class and id), pooled for reuse.
package com.meituan.android.yoda.model.behavior.entry;

import androidx.core.util.Pools;

public class ClickEntry {
    public static final Pools.SynchronizedPool<ClickEntry> pool = new Pools.SynchronizedPool<>(50);

    public float x;
    public float y;
    public String viewName;
    public int viewId;

    public ClickEntry(float x, float y, String viewName, int viewId) {
        this.x = x;
        this.y = y;
        this.viewName = viewName;
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + viewName + "," + viewId;
    }
}
