/*
 * Wraps a native JavaScript executor: the native side is built from a map of settings, and the
 * resulting HybridData handle is passed to JavaScriptExecutor.
 */
package com.facebook.react.jscexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.ReadableNativeMap;

public class MRNJSCExecutor extends JavaScriptExecutor {
    private static native HybridData initHybrid(ReadableNativeMap readableNativeMap);

    public MRNJSCExecutor(ReadableNativeMap readableNativeMap) {
        // initHybrid is called inline because the superclass constructor must receive the handle
        // as its first action.
        super(initHybrid(readableNativeMap));
    }

    @Override // com.facebook.react.bridge.JavaScriptExecutor
    public final String getName() {
        return "MRNJSCExecutor";
    }
}
