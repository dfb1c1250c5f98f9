// Stand-in for the waimai foundation's handler of caught exceptions: logged, never rethrown.
package com.sankuai.waimai.foundation.core.exception;

import android.util.Log;

public final class ExceptionHandler {
    private ExceptionHandler() {
    }

    public static void handle(Throwable throwable) {
        Log.w("WaimaiException", throwable);
    }
}
