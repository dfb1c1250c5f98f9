/*
 * Provides one static, unbounded blocking queue that is shared across the process and has no
 * instance state.
 */
package com.meituan.android.aurora;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

class AuroraCustomAnchorsRuntime {
    public static final LinkedBlockingQueue queue = new LinkedBlockingQueue<>();

    static {
        new HashMap<>();
    }

    public AuroraCustomAnchorsRuntime() {
    }

}
