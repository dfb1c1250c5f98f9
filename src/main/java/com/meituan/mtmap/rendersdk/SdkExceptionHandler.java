/*
 * Passes a throwable's message, a builder prefixed "[NativeMap] " and the value 5, with a format
 * string, to o.w.
 */
package com.meituan.mtmap.rendersdk;

import com.veltefen.reader.o;

public class SdkExceptionHandler {
    public static void handleException(Throwable throwable) {
        StringBuilder builder = new StringBuilder("[NativeMap] ");
        o.w("Unhandled throwable: %s", new Object[]{throwable.getMessage()}, builder, 5);
    }
}
