// Stand-in for the dynamic delivery SDK's remote switches (no remote config is served: defaults).
package com.meituan.met.mercury.load.core;

public class DDLoadHornConfig {
    public static volatile boolean preloadEnabled = false;
    /** Metrics listener switches, under the names its callers use: x create the listener, D report,
     *  M record load phases, H attach the request's extra report params. */
    public static volatile boolean x = false;
    public static volatile boolean D = false;
    public static volatile boolean M = false;
    public static volatile boolean H = false;
    /** Download through the shared downloader instead of the breakpoint downloader. */
    public static volatile boolean enableDownloader = false;

    /** Resource cache switches: keep a per-business cache and scan presets, recycle unknown files
     *  (temporary files expire after this many days), and the instant clean rules (none served). */
    public static volatile boolean useLoaderCache = true;
    public static volatile boolean enableRecycleUnknownFile = false;
    public static volatile long tmpFileExpireDays = 7;
    public static volatile com.meituan.met.mercury.load.bean.InstantCleanConfig instantCleanConfig;

    /** Whether a business reports its request urgency; no business is listed. */
    public static boolean b(String business) {
        return false;
    }
}
