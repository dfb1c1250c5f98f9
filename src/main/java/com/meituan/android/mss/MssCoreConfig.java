/*
 * Process-wide static settings: a one-time initialisation flag, plus tunables that each Mss
 * constructor may overwrite from the cached Horn config.
 */
package com.meituan.android.mss;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全局配置
 */
public class MssCoreConfig {

    /**
     * Flipped with compareAndSet in the Mss constructor, so the global setup block runs only once,
     * even when instances are built on several threads.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static boolean useSntpTime = true;
    public static int monitorSamplingRate = 100;
    public static boolean useStaticTunnel = false;
    public static int authExpireTime = 900;
    public static int timeoutLimit = 15;
}
