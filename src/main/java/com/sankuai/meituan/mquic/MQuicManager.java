/*
 * Serves as the static entry point to the native mquic library, loaded once when this class
 * initializes. The load callback records the outcome in two places: soLoadStatus holds 0 before
 * any result, the positive state on success and the negated state on failure. sQuicLoadedOk turns
 * true only on success, and only then is ProbeStatusProvider initialized. Most public operations
 * check sQuicLoadedOk first and, if loading failed, log an error and return without effect: debug
 * and the setters do nothing, quicSocket returns null and transform returns the config unchanged.
 * Load time and config time are reported to Monitor.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.HandlerThreadPool;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;
import com.dianping.nvtunnelkit.logger.Logger;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.mquic.base.util.SoUtil;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MQuicManager {
    private static final String TAG = "MQuicManager";
    /**
     * Starts true and changes only through setQuicVersionOk. It is independent of whether the
     * library loaded.
     */
    private static AtomicBoolean sQuicVersionOk = new AtomicBoolean(true);
    public static AtomicInteger soLoadStatus = new AtomicInteger(0);
    private static final AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

    static {
        final long start = SystemClock.elapsedRealtime();
        SoUtil.loadMquic(new SoUtil.CallBack() {
            @Override
            public void onFailed(int state) {
                // Negating keeps the reason while marking failure. For example, a failure state of
                // 3 is stored as -3, so a negative soLoadStatus means the load failed.
                soLoadStatus.set(-state);
                long end = SystemClock.elapsedRealtime();
                // Reports under "mquic_load" the negated state and the elapsed time in
                // milliseconds from SystemClock.elapsedRealtime since loading began.
                Monitor.getInstance().pv4(0, "mquic_load", 0, 5, -state, 10, 10, (int) (end - start), "", "", 100);

            }

            @Override
            public void onSuccess(int state) {
                QuicLogger.logTagged(TAG, "load so success");
                sQuicLoadedOk.set(true);
                soLoadStatus.set(state);
                long end = SystemClock.elapsedRealtime();
                Monitor.getInstance().pv4(0, "mquic_load", 0, 5, state, 10, 10, (int) (end - start), "", "", 100);
                // Probe status setup runs only after a successful load, using NVLinker.context.
                ProbeStatusProvider.getInstance(NVLinker.context).init();
            }
        });
    }

    //## 接入方法
    //
    //### 1. so load检查
    public static boolean isQuicLoadedOk() {
        return sQuicLoadedOk.get();
    }

    //### 2. 版本检查
    public static boolean isQuicVersionOk() {
        return sQuicVersionOk.get();
    }

    public static void setQuicVersionOk(boolean isQuicVersionOk) {
        sQuicVersionOk.set(isQuicVersionOk);
    }

    //### 3. 变量设置

    /**
     * 设置MQuicSocket对象的log打印开关
     *
     * @param enable true ：开启
     */
    public static void debug(boolean enable) {
        if (!isQuicLoadedOk()) {
            Logger.e(TAG, "debug, quic not loaded.");
            return;
        }
        // Only flips the Java-side flag. Native logging itself is enabled once, in
        // MQuicAsyncClientV2's static initializer, so this affects native logging only if it runs
        // before that class initializes.
        QuicLogger.enabled = enable;
    }


    /**
     * 初始化并获取QuicSocket对象
     *
     * @return QuicSocket对象
     */
    public static SocketKitDelegate quicSocket() {
        if (!isQuicLoadedOk()) {
            Logger.e(TAG, "quicSocket, quic not loaded.");
            return null;
        }
        // Each call returns a new MQuicSocketImplCid. Callers must handle null when the library
        // failed to load.
        return new MQuicSocketImplCid();
    }

    /**
     * 设置全局配置信息
     *
     * @param config 配置信息
     */
    public static void setQuicConfig(MQuicConfig config) {
        if (!isQuicLoadedOk()) {
            Logger.e(TAG, "setQuicConfig, quic not loaded.");
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        // The native config call is timed, and its duration is reported under "mquic_set_config".
        MQuicAsyncClientV2.nativeSetConfigV2(config);
        long end = SystemClock.elapsedRealtime();
        Monitor.getInstance().pv4(0, "mquic_set_config", 0, 5, 200, 10, 10, (int) (end - start), "", "", 100);

    }

    public static void setQuicSwitch(int type, int status) {
        if (!isQuicLoadedOk()) {
            Logger.e(TAG, "setQuicSwitch, quic not loaded.");
            return;
        }
        MQuicAsyncClientV2.nativeSetSwitchV2(type, status);
    }

    /**
     * 将ConnectionConfig转换为阻塞读模式的配置
     */
    public static ConnectionConfig transform(ConnectionConfig config) {
        if (!isQuicLoadedOk()) {
            Logger.e(TAG, "transform, quic not loaded.");
            return config;
        }
        // Builds from the given config with only readMode set to BLOCKING. When the library is not
        // loaded, the original config comes back instead.
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder(config);
        builder.readMode = ConnectionConfig.ReadMode.BLOCKING;
        return builder.build();
    }

    /**
     * 初始化底层线程池
     */
    public static void initQuicThreadPool(int corePoolSize, boolean isAllowUpdate) {
        // Sets up the "mquic_read_v2" handler pool without checking whether the library loaded.
        HandlerThreadPool.Factory.init("mquic_read_v2", corePoolSize, isAllowUpdate);
    }

    /**
     * 是否支持0rtt
     *
     * @return true, 表示支持，false,不支持
     */
    public static boolean is0rttCompliant() {
        // Delegates to the native 0-RTT check, without the load check used by the setters.
        return MQuicAsyncClientV2.is0rttCompliant();
    }
}
