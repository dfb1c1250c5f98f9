/*
 * Callback for an exception from a JS module call, flagged fatal or not.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReadableArray;

public interface JSCallExceptionHandler {
    void handleException(String module, ReadableArray instances, boolean isFatal);
}
