// Stands in for Recce's frame callback scheduler: one per process, bound to the main looper's Choreographer.
package com.meituan.android.recce.views.base.rn.core;

import android.view.Choreographer;

public class RecceChoreographer {
    private static RecceChoreographer instance;
    public final Choreographer choreographer;

    private RecceChoreographer() {
        choreographer = Choreographer.getInstance();
    }

    public static void initialize() {
        if (instance == null) {
            instance = new RecceChoreographer();
        }
    }

    public static RecceChoreographer getInstance() {
        initialize();
        return instance;
    }

    public void postFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.postFrameCallback(callback);
    }

    public void removeFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.removeFrameCallback(callback);
    }
}
