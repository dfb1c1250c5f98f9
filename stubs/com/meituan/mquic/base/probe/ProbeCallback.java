// Stands in for the network probe engine's result callback (the engine is native).
package com.meituan.mquic.base.probe;

public interface ProbeCallback {
    void onResult(ProbeResult result);
}
