/*
 * Sets up crash capture and turns caught exceptions into stored crash entities. init must run
 * first: it marks the manager initialized, creates the CrashStatistics store, initializes Snare
 * and registers callbacks for crash extras. recordCrash then builds a CrashEntity from the stack
 * trace, app environment, user actions and an option JSON, and passes it to statistics.saveCrash.
 * A call made before init, with a null throwable or with no CrashReporter environment returns
 * without recording anything.
 */
package com.meituan.crashreporter.crash;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.Environment;
import com.meituan.crashreporter.container.ContainerCrashCallback;
import com.meituan.crashreporter.container.ContainerVmSizeCallback;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.Snare;
import com.meituan.snare.SnareConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 崩溃统计的管理器
 */
public class CrashStatisticsManager {

    public CrashStatistics statistics;
    //标记是否已经初始化过
    public boolean initialized;

    public static volatile CrashStatisticsManager instance;

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static CrashStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (CrashStatisticsManager.class) {
                if (instance == null) {
                    instance = new CrashStatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 环境上下文
     */
    public final void init(Context context) {
        initialized = true;

        statistics = new CrashStatistics(context);

        // Snare gets a default-constructed config; the CrashReporter config is only checked for
        // null.
        SnareConfig config = new SnareConfig();
        Objects.requireNonNull(CrashReporter.getInstance().getConfig());
        Snare.instance.init(statistics.context, config);
        // Callbacks are added in a fixed order: the statistics store, the extra-info callback,
        // then the container callback.
        Snare.instance.addCallback(statistics);
        Snare.instance.addCallback(new CrashStatistics.ExtraCrashCallback());
        Snare.instance.addCallback(ContainerCrashCallback.instance);//容器信息返回组装
        // The VmSize callback is registered only when CrashReporter reports a non-64-bit runtime.
        if (!CrashReporter.is64Bit) {
            Snare.instance.addCallback(ContainerVmSizeCallback.instance);//容器VmSize信息
        }
    }

    /**
     * 记录捕获到的异常
     *
     * @param throwable throwable
     */
    public final void recordCrash(Throwable throwable, String threadName) {
        if (!initialized || statistics == null) {
            return;
        }
        if (throwable == null) {
            return;
        }
        // The full printStackTrace text, including any cause chain, becomes the stored stack
        // trace.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        Environment environment = CrashReporter.environment;
        if (environment == null) {
            return;
        }
        CrashEntity entity = new CrashEntity();
        entity.crashTime = TimeUtil.currentTimeMillisSNTP();
        entity.stackTrace = stackTrace;
        // The tested value is null, so every entity gets a fresh random UUID.
        entity.uuid = TextUtils.isEmpty(null) ? UUID.randomUUID().toString() : null;
        MetricX.AppEnvironment appEnvironment = Internal.appEnvironment;
        entity.appVersion = appEnvironment.getAppVersion();
        entity.channel = appEnvironment.getChannel();
        // User actions are followed directly by the thread name, or by the current page info when
        // threadName is empty, with no separator between them.
        entity.userActions = new StringBuilder().append(UserActionsProvider.getInstance().getUserActions(false))
                .append(TextUtils.isEmpty(threadName) ? UserActionsProvider.getInstance().currentPageInfo : threadName)
                .toString();
        String apkHash = appEnvironment.getApkHash();
        String appVersion = appEnvironment.getAppVersion();
        String buildVersion = appEnvironment.getBuildVersion();
        // Keys are added onto the JSON object returned by the environment's getExtraInfo.
        JSONObject option = environment.getExtraInfo();
        // Empty version strings are left out; a failure stops the remaining keys but keeps those
        // already added.
        try {
            if (!TextUtils.isEmpty(apkHash)) {
                option.put("apkHash", apkHash);
            }
            if (!TextUtils.isEmpty(appVersion)) {
                option.put("appVersion", appVersion);
            }
            if (!TextUtils.isEmpty(buildVersion)) {
                option.put("buildVersion", buildVersion);
            }
            // The file-descriptor and thread counts are taken for this process's own pid at the
            // time of recording.
            option.put("fdCount", ProcessUtil.countFileDescriptors(android.os.Process.myPid()));
            option.put("from", "sql");
            option.put("active_thread_count", ProcessUtil.countThreads(android.os.Process.myPid()));
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty("")) {
                option.put("tem_thread_name", "");
            }
        } catch (Throwable ignored) {
        }
        entity.option = option.toString();
        MetricX.AppEnvironment currentEnvironment = Internal.appEnvironment;
        entity.deviceModel = currentEnvironment.getDeviceModel();
        entity.osVersion = currentEnvironment.getOsVersion();
        entity.userId = environment.config.getUserId();
        entity.cityId = appEnvironment.getCityId();
        // The entity is handed to the store with these two fixed tags.
        statistics.saveCrash(entity, "catchexception", "c15");
    }
}
