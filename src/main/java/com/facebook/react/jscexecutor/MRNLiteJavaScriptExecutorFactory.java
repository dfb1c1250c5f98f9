/*
 * Gives the bridge a new MRNJSCExecutor on each create call, configured with a fixed owner
 * identity and no app or device identity. Sampling profiling is not supported, and both profiler
 * methods throw.
 */
package com.facebook.react.jscexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.WritableNativeMap;

public class MRNLiteJavaScriptExecutorFactory implements JavaScriptExecutorFactory {
    @Override // java.lang.Object
    public final String toString() {
        return "MRNJSIExecutor+V8Runtime";
    }

    @Override // com.facebook.react.bridge.JavaScriptExecutorFactory
    public final JavaScriptExecutor create() throws Exception {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putString("OwnerIdentity", "ReactNativeLite");
        // App and device identity are put into the map as explicit null entries rather than being
        // left out.
        writableNativeMap.putString("AppIdentity", null);
        writableNativeMap.putString("DeviceIdentity", null);
        return new MRNJSCExecutor(writableNativeMap);
    }

    @Override // com.facebook.react.bridge.JavaScriptExecutorFactory
    public final void startSamplingProfiler() {
        // The message uses toString so that the executor description appears in the exception
        // text.
        throw new UnsupportedOperationException("Starting sampling profiler not supported on " + toString());
    }

    @Override // com.facebook.react.bridge.JavaScriptExecutorFactory
    public final void stopSamplingProfiler(String str) {
        throw new UnsupportedOperationException("Stopping sampling profiler not supported on " + toString());
    }
}
