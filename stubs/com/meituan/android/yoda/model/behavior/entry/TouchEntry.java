// Stand-in for yoda's recorded touch point (screen position, pointer count, time since collection start), pooled for reuse.
package com.meituan.android.yoda.model.behavior.entry;

import androidx.core.util.Pools;

public class TouchEntry {
    public static final Pools.SynchronizedPool<TouchEntry> pool = new Pools.SynchronizedPool<>(50);

    public float x;
    public float y;
    public int pointerCount;
    public long timestamp;

    public TouchEntry(float x, float y, int pointerCount, long timestamp) {
        this.x = x;
        this.y = y;
        this.pointerCount = pointerCount;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + pointerCount + "," + timestamp;
    }
}
