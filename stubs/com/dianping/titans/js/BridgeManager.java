// Stand-in for the KNB bridge's manager of one host's JS handlers (the web container is not rebuilt): it only ends.
package com.dianping.titans.js;

public class BridgeManager {
    public boolean destroyed;

    public void destory() {
        destroyed = true;
    }
}
