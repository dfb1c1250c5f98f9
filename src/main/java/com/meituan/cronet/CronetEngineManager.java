/*
 * Holds per-thread request state and a process-wide singleton that pushes ConfigBean settings into
 * a Cronet engine. configureEngine copies connection, timeout, NQE and DNS settings through the
 * engine's setters. It then either turns HttpDNS off or, when HttpDNS is enabled and a config JSON
 * is present, passes the engine the token, the user id and that JSON. The ThreadLocals let each
 * request thread keep its own trace tag, retry data and finish data until clearThreadLocals resets
 * them. A static log listener running on its own cached pool forwards native log lines as
 * warnings.
 */
package com.meituan.cronet;

import com.meituan.cronet.config.ConfigBean;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.FinishedInfo;
import com.meituan.cronet.report.RetryInfo;
import com.meituan.cronet.util.Logger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.m;
import org.chromium.meituan.net.y;

public class CronetEngineManager {

    /**
     * Not assigned in this class. Because the field is volatile, readers see the latest write from
     * any thread.
     */
    public volatile CronetUrlRequestContext requestContext = null;

    /**
     * Has no initialValue, so get() returns null on a thread until something sets it.
     */
    public final ThreadLocal<FinishedInfo> finishedInfo = new ThreadLocal<>();
    public final ThreadLocal<String> traceTag = new ThreadLocal<String>() {
        @Override
        protected final String initialValue() {
            return "";
        }
    };
    /**
     * Each thread lazily gets its own fresh RetryInfo on its first get().
     */
    public final ThreadLocal<RetryInfo> retryInfo = new ThreadLocal<RetryInfo>() {
        @Override
        protected final RetryInfo initialValue() {
            return new RetryInfo();
        }
    };
    public final ThreadLocal<String> networkType = new ThreadLocal<String>() {
        @Override
        protected final String initialValue() {
            return "Unknown";
        }
    };
    public final ThreadLocal<String> requestTag = new ThreadLocal<String>() {
        @Override
        protected final String initialValue() {
            return "";
        }
    };
    public final ThreadLocal<y> requestInfo = new ThreadLocal<y>() {
        @Override
        protected final y initialValue() {
            return null;
        }
    };

    public static ExecutorService logExecutor = Jarvis.newCachedThreadPool("cronet-log-thread");
    /**
     * One log message may carry several entries joined by the marker x=x. Each piece is logged as
     * its own warning, and a null message is ignored.
     */
    public static m logListener = new m(logExecutor) {
        @Override
        public void onLog(String log, int logLevel) {
            if (log == null) {
                return;
            }

            try {
                String[] logArrays = log.split("x=x");
                int length = logArrays.length;
                for (int i = 0; i < length; i++) {
                    if (logArrays[i] != null) {
                        Logger.logWarn("message:" + logArrays[i]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public final void configureEngine(h cronetEngine, ConfigBean configBeans) {
        if (null == configBeans || null == cronetEngine) {
            return;
        }

        cronetEngine.d(configBeans.useComplexConnect);
        cronetEngine.a(configBeans.complexConnectTimeout);
        cronetEngine.b(configBeans.complexConnectTimes);
        cronetEngine.h(configBeans.normalConnectInterval);
        cronetEngine.e(configBeans.useParallelConnect);
        cronetEngine.i(configBeans.parallelConnectDelayInterval);
        cronetEngine.c(configBeans.complexParallelFirstConnectCount);

        cronetEngine.m(configBeans.nqeEstimatorPercentile);

        cronetEngine.l(configBeans.totalPicTimeout);
        cronetEngine.k(configBeans.totalApiTimeout);
        cronetEngine.j(configBeans.picReadWriteTimeout);
        cronetEngine.g(configBeans.localDnsTimeout);
        cronetEngine.d(configBeans.connectTimeout);

        cronetEngine.c(configBeans.timeoutEnable);
        cronetEngine.b(configBeans.nqeEnable);
        cronetEngine.f(configBeans.httpDnsRetryInterval);

        cronetEngine.e(configBeans.dnsPreFetchExpireTime);

        if (configBeans.quicDomainList != null) {
            cronetEngine.c(configBeans.quicDomainList.toString());
        }

        // When HttpDNS is enabled but there is no config JSON, none of the DNS credentials are set
        // and the engine is left as it is.
        if (!configBeans.httpdnsEnable) {
            cronetEngine.b();
        } else if (configBeans.httpDnsConfigJson != null) {
            String token = String.valueOf(CronetConfig.getToken());
            cronetEngine.a(token);
            // Falls back to an empty user id when no user info has been supplied.
            String user = CronetConfig.userInfo == null ? "" : CronetConfig.userInfo.getUserId();
            cronetEngine.d(user);
            cronetEngine.b(configBeans.httpDnsConfigJson.toString());
        }
    }

    /**
     * 单例实例
     */
    public static volatile CronetEngineManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check skip the lock
     * once the instance exists.
     */
    public static CronetEngineManager getInstance() {
        if (instance == null) {
            synchronized (CronetEngineManager.class) {
                if (instance == null) {
                    instance = new CronetEngineManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清理所有ThreadLocal变量
     */
    public final void clearThreadLocals() {
        // After remove, the next get() on this thread returns the initial value again, for example
        // Unknown for networkType and null for finishedInfo.
        finishedInfo.remove();
        traceTag.remove();
        retryInfo.remove();
        networkType.remove();
        requestTag.remove();
        requestInfo.remove();
    }

    public final void setTraceTag(String traceTag) {
        this.traceTag.set(traceTag);
    }
}
