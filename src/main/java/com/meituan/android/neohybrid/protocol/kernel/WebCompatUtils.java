package com.meituan.android.neohybrid.protocol.kernel;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;

// Default implementation for WebCompat; it does nothing.
public final class WebCompatUtils {
    /**
     * The callback is never invoked.
     */
    public static void executeRustAsync(WebCompat webCompat, String str, Object[] objArr, NeoExecuteCallback neoExecuteCallback) {
    }
}
