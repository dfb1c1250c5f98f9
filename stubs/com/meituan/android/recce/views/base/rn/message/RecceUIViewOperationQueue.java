// Stands in for Recce's queue of view operations that shadow nodes add their extra updates to; the engine that fills it is not part of this build.
package com.meituan.android.recce.views.base.rn.message;

import java.util.ArrayList;
import java.util.List;

public class RecceUIViewOperationQueue {
    public final List<Runnable> operations = new ArrayList<>();

    public void enqueue(Runnable operation) {
        operations.add(operation);
    }

    public void dispatchAll() {
        for (Runnable operation : new ArrayList<>(operations)) {
            operation.run();
        }
        operations.clear();
    }
}
