/*
 * Describes a container's rendering kernel: its user agent and kernel name, measuring, and calls
 * into script and native plugins. The four default methods forward to ContainerKernelUtils, whose
 * bodies do nothing. An implementation that needs event dispatch, plugin execution or JavaScript
 * evaluation must therefore override them.
 */
package com.meituan.android.neohybrid.protocol.container;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;

public interface ContainerKernel {

    String getUserAgent();

    default void dispatchEvent2Host(String protocolName, Object[] objects) { ContainerKernelUtils.dispatchEvent2Host(this, protocolName, objects); }

    String getKernel();

    /**
     * Returns an empty string unless an implementation overrides it.
     */
    default String executeRust(String pluginName, Object[] objects) { return ContainerKernelUtils.executeRust(this, pluginName, objects); }

    default void executeRustAsync(String pluginName, Object[] objects, NeoExecuteCallback callback) { ContainerKernelUtils.executeRustAsync(this, pluginName, objects, callback); }

    default void evaluateJavascript(String js, ValueCallback<String> call) { ContainerKernelUtils.evaluateJavascript(this, js, call); }

    void measure(int w, int h);

    int getMeasuredWidth();

    int getMeasuredHeight();
}
