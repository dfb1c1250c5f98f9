// Stands in for the waimai foundation's exception handler: logs the caught throwable.
package com.sankuai.waimai.foundation.core.exception;

import android.util.Log;

public class ExceptionHandler {
    public static void handle(Throwable t) {
        Log.w("ExceptionHandler", t);
    }
}
