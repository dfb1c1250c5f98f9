/*
 * Sets up crash reporting and exposes static entry points for recording throwables. init must run
 * first: it stores the application context and config, builds the shared static Environment and
 * starts CrashStatisticsManager. On the first init it also reports pending crashes at once and
 * then every minute on the ThreadManager executor. registerCrashInfoProvider depends on that
 * Environment, and container recorders are kept per name in the shared ContainerRecorderManager.
 */
package com.meituan.crashreporter;

import android.content.Context;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.container.ContainerRecorder;
import com.meituan.crashreporter.container.ContainerRecorderManager;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.crashreporter.crash.CrashStatisticsManager;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CrashReporter {

    public static CrashReporter instance;
    public static volatile boolean is64Bit;

    public Context context;
    public static Environment environment;
    public CrashReporterConfig config;

    /**
     * Creation happens only under the class lock after a second null check, so concurrent first
     * calls build a single instance.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null)
                    instance = new CrashReporter();
            }
        }
        return instance;
    }

    /**
     * Get container recorder, creating it on first use.
     */
    public static ContainerRecorder getContainerRecorder(String containerName) {
        ContainerRecorderManager manager = ContainerRecorderManager.instance;
        ContainerRecorder recorder;
        // Lookup and insert share the manager's lock, so two threads asking for the same new name
        // receive the same recorder.
        synchronized (manager) {
            recorder = manager.recorders.get(containerName);
            if (recorder == null) {
                recorder = new ContainerRecorder(containerName);
                manager.recorders.put(containerName, recorder);
            }
        }
        return recorder;
    }

    public final CrashReporterConfig getConfig() {
        // Falls back to a config whose user and device IDs are empty strings rather than the base
        // class's null.
        if (config == null) {
            config = new CrashReporterConfig() {
                @Override
                public String getUserId() {
                    return "";
                }

                @Override
                public String getDeviceId() {
                    return "";
                }
            };
        }
        return config;
    }

    /**
     * Init crash reporter.
     *
     * @param context Context
     * @param config  CrashReporterConfig
     */
    public final CrashReporter init(Context context, CrashReporterConfig config) {
        // A non-null context marks a completed init, so repeated calls return without redoing
        // setup or rescheduling.
        if (this.context != null) {
            return this;
        }
        is64Bit = ProcessUtils.is64Bit();
        Internal.crashConfig = config;
        ContextProvider.getInstance().init(context);
        // Keeps the application context, while ContextProvider and CrashStatisticsManager receive
        // the context exactly as passed.
        this.context = context.getApplicationContext();
        this.config = config;
        environment = new Environment(this.context, config);
        CrashStatisticsManager.getInstance().init(context);
        XLog.info("Metrics.CrashReporter", "start CrashStatisticsManager");
        final CrashReporterManager manager = CrashReporterManager.getInstance();
        // Guards the one-time start of reporting; the flag is set even when no executor was
        // available, so scheduling is not retried.
        if (!manager.reportRegularStarted) {
            // makes sure a default config exists
            getInstance().getConfig();
            // This strategy answers true for every key and process.
            manager.reportStrategy = new CrashReportStrategy() {
                @Override
                public boolean needReport(String key, boolean crashProcess) {
                    return true;
                }
            };
            manager.reportCrashes();
            XLog.debug("Metrics.CrashReporterManager", "\u5f00\u59cb\u5b9a\u671f60s\u4e0a\u62a5");
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable reportTask = new Runnable() {
                @Override
                public void run() {
                    manager.reportCrashes();
                }
            };
            // The first scheduled run comes after 60000 ms and then every 60000 ms; without an
            // initialized ThreadManager and executor only the immediate report above happens.
            long period = 60000;
            if (threadManager.initialized) {
                ScheduledExecutorService executor = threadManager.executor;
                if (executor != null) {
                    executor.scheduleAtFixedRate(reportTask, period, period, TimeUnit.MILLISECONDS);
                }
            }
            manager.reportRegularStarted = true;
        }
        XLog.info("Metrics.CrashReporter", "startReportRegular");
        return this;
    }

    /**
     * Register crash info provider.
     */
    public final void registerCrashInfoProvider(CrashInfoProvider provider) {
        // Before init the static environment is null and this throws NullPointerException; locking
        // the list matches Environment.getCrashInfo, so a registration waits for any collection in
        // progress.
        Environment environment = CrashReporter.environment;
        synchronized (environment.crashInfoProviders) {
            environment.crashInfoProviders.add(provider);
        }
    }

    /**
     * Report throwable.
     *
     * @param ex      The throwable.
     */
    public static void reportThrowable(Throwable ex, String appName) {
        CrashStatisticsManager.getInstance().recordCrash(ex, appName);
    }

    /**
     * Report throwable with a tag.
     */
    public static void reportThrowableWithTag(Throwable ex, String tag) {
        // Passes the tag in the same argument slot that reportThrowable fills with appName.
        CrashStatisticsManager.getInstance().recordCrash(ex, tag);
    }
}
