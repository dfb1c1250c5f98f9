// Stands in for Recce's queue of view operations that shadow nodes add their extra updates to; the engine that fills it is not part of this build.
package com.meituan.android.recce.views.base.rn.message;

import java.util.ArrayList;
import java.util.List;

public class RecceUIViewOperationQueue {
    public final List<Runnable> operations = new ArrayList<>();

    public void enqueue(Runnable operation) {
        operations.add(operation);
    }

    /** Queues moving a native view to its new frame (screen pixels) under its parent. */
    public void enqueueUpdateLayout(int rootTag, int parentTag, int tag, int x, int y, int width, int height) {
        enqueue(new UpdateLayout(rootTag, parentTag, tag, x, y, width, height));
    }

    public static final class UpdateLayout implements Runnable {
        public final int rootTag;
        public final int parentTag;
        public final int tag;
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        UpdateLayout(int rootTag, int parentTag, int tag, int x, int y, int width, int height) {
            this.rootTag = rootTag;
            this.parentTag = parentTag;
            this.tag = tag;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
        }
    }

    public void dispatchAll() {
        for (Runnable operation : new ArrayList<>(operations)) {
            operation.run();
        }
        operations.clear();
    }
}
