package com.meituan.mtmap.rendersdk;

import android.support.v4.media.a_2;

import com.veltefen.reader.o;

public class SdkExceptionHandler {
    /**
     * Never rethrows. Only getMessage(), which may be null, is passed on after the "[NativeMap] "
     * builder.
     */
    public static void handleException(Throwable throwable) {
        StringBuilder builder = a_2.s("[NativeMap] ");
        o.w("Unhandled throwable: %s", new Object[]{throwable.getMessage()}, builder, 5);
    }
}
