// Stands in for the IM SDK's probe of the maker's servers: it sends no probe and reports nothing, so the system's network state decides.
package com.sankuai.xm.network.analyse;

public class NetDetector {
    public interface Callback {
        void onResult(int statusCode);
    }

    public final Callback callback;

    public NetDetector(Callback callback) {
        this.callback = callback;
    }
}
