// Stands in for the Shark tunnel's one-time setup (its native codec is not here: nothing to set up).
package com.dianping.nvnetwork.tunnel;

public class TunnelUtils {
    private static volatile boolean initialized;

    public static void ensureInitialized() {
        initialized = true;
    }
}
