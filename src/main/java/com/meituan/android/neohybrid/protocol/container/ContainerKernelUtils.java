/*
 * Static fallbacks behind ContainerKernel's default methods; they ignore every argument.
 */
package com.meituan.android.neohybrid.protocol.container;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;

// Default implementations for ContainerKernel; they do nothing.
public final class ContainerKernelUtils {
    public static void dispatchEvent2Host(ContainerKernel containerKernel, String str, Object[] objArr) {
    }

    public static String executeRust(ContainerKernel containerKernel, String str, Object[] objArr) {
        // Returns an empty string rather than null, so callers can use the result without a null
        // check.
        return "";
    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no result.
     */
    public static void executeRustAsync(ContainerKernel containerKernel, String str, Object[] objArr, NeoExecuteCallback neoExecuteCallback) {
    }

    /**
     * The ValueCallback is never called either.
     */
    public static void evaluateJavascript(ContainerKernel containerKernel, String str, ValueCallback valueCallback) {
    }
}
