// Stand-in for Shark's global settings: holds the flags and identity the app sets.
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {
    private static volatile boolean debug;
    private static volatile boolean backgroundMode;
    private static volatile Context context;
    private static volatile int appId;
    private static volatile String unionid;
    private static volatile String appVersion;

    private NVGlobal() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean debug() {
        return debug;
    }

    public static void setBackgroundMode(boolean value) {
        setBackgroundModeInner(value);
    }

    public static void setBackgroundModeInner(boolean value) {
        backgroundMode = value;
        dianping.com.nvlinker.NVLinker.setAppBackground(value);
    }

    public static boolean backgroundMode() {
        return backgroundMode;
    }

    public static Context context() {
        return context;
    }

    public static int appId() {
        return appId;
    }

    public static String unionid() {
        return unionid;
    }

    public static String appVersion() {
        return appVersion;
    }

    public static boolean isInit() {
        return context != null;
    }

    /** Set in debug builds to show the QUIC choice. */
    public static volatile boolean isDebugQuic;

    /** The Shark tunnel is not reachable here, so no request is forced onto a channel (-1). */
    public static int forceTunnel() {
        return -1;
    }

    /** The monitor service the tunnel kit reports to (null until one is set). */
    public static com.dianping.monitor.MonitorService monitorService() {
        return com.dianping.nvtunnelkit.ext.Monitor.getInstance().monitorService;
    }
}
