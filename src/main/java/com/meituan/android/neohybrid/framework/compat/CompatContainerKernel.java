/*
 * Adapts the container kernel interface onto the WebCompat chosen by BaseCompat, forwarding each
 * call to compat.kernel. The kernel is read on each call rather than cached, so it follows the
 * current value of the field.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;
import com.meituan.android.neohybrid.protocol.container.ContainerKernel;

class CompatContainerKernel implements ContainerKernel {
    public final BaseCompat compat;

    public CompatContainerKernel(BaseCompat compat) {
        this.compat = compat;
    }

    @Override
    public final void dispatchEvent2Host(String event, Object[] params) {
        // Events go straight to the kernel with the params array unchanged.
        compat.kernel.dispatchEvent2Host(event, params);
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        compat.kernel.evaluateJavascript(script, resultCallback);
    }

    @Override
    public final String executeRust(String tool, Object[] params) {
        // The synchronous form returns the result string, while executeRustAsync below delivers it
        // through the callback.
        return compat.kernel.executeRust(tool, params);
    }

    @Override
    public final void executeRustAsync(String tool, Object[] params, NeoExecuteCallback callback) {
        compat.kernel.executeRustAsync(tool, params, callback);
    }

    @Override
    public final String getKernel() {
        // Returns an empty name when no kernel was found; the other forwards dereference the
        // kernel directly.
        return compat.kernel == null ? "" : compat.kernel.getKernel();
    }

    @Override
    public final String getUserAgent() {
        return compat.kernel.getUserAgent();
    }

    @Override
    public final int getMeasuredWidth() {
        return compat.kernel.getMeasuredWidth();
    }

    @Override
    public final int getMeasuredHeight() {
        return compat.kernel.getMeasuredHeight();
    }

    @Override
    public final void measure(int width, int height) {
        compat.kernel.measure(width, height);
    }
}
