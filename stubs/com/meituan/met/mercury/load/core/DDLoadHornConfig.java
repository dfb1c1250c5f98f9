// Stand-in for the dynamic delivery SDK's remote switches (no remote config is served: defaults).
package com.meituan.met.mercury.load.core;

public class DDLoadHornConfig {
    public static volatile boolean preloadEnabled = false;
}
