package com.meituan.android.neohybrid.protocol.container;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;

public interface ContainerKernel {

    String getUserAgent();

    void dispatchEvent2Host(String protocolName, Object[] objects);

    String getKernel();

    /**
     * Synchronous form returns a String; the default in ContainerKernelUtils returns an empty
     * string.
     */
    String executeRust(String pluginName, Object[] objects);

    /**
     * Async form reports its result through the callback.
     */
    void executeRustAsync(String pluginName, Object[] objects, NeoExecuteCallback callback);

    void evaluateJavascript(String js, ValueCallback<String> call);

    void measure(int w, int h);

    int getMeasuredWidth();

    int getMeasuredHeight();
}
