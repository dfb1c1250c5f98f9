/*
 * Finishes start-up work that LoganCenter.startLoganThread posts to the main-looper handler. In
 * the main process it retries the upload tasks cached in UploadStore and registers a connectivity
 * receiver. When VIP reporting is enabled, it also registers VipReporter once a non-empty union id
 * is available. In every process it then hands a BackgroundListener to NVLinker.j and registers a
 * log-file size provider with Monitor2.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.ProcessUtils;

import dianping.com.nvlinker.NVLinker;

import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.stats.Monitor2;

class InitRunnable implements Runnable {

    public final LoganCenter owner;
    public final Context context;
    public final UploadStore cache;

    public InitRunnable(LoganCenter center, Context context, UploadStore cache) {
        this.owner = center;
        this.context = context;
        this.cache = cache;
    }

    @Override
    public final void run() {
        if (ProcessUtils.isMainProcess(context)) {
            LoganConfig2.registerHornConfig();
            Context centerContext;
            // Retries are skipped only when checkNetworkBeforeRetry is set, the center has a
            // context and NetWorkUtils.d returns false for it. In every other case they run.
            if (LoganConfig2.checkNetworkBeforeRetry && (centerContext = owner.context) != null && !NetWorkUtils.d(centerContext)) {
                LogUtils2.logDebug("LoganCenter", "LoganCenter -> readCachePushFetchInfo 当前无网络，不进行回捞重试");
            } else {
                // Retry the cached fetch/report tasks
                for (PendingLog task : cache.takeUploadable()) {
                    owner.writeImportLog(String.format("LoganCenter 上报/回捞重试: SendDate - %s; TaskId - %s; Files - %s",
                            task.sendDate, task.unionId, task.failedUploadFileDirList.toString()));
                    // Each cached task is resent through sendLog as send type 1 with isForce and
                    // isRetry both true. Its stored directory list is passed as filesPaths, so the
                    // files inside those directories are attached.
                    owner.sendLog(new String[]{task.sendDate}, task.unionId, task.isMustWifi, task.maxFileSize, 1,
                            true, true, task.source, null, null, task.failedUploadFileDirList, -1L);
                }
            }

            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                // A registration failure is swallowed so the remaining init steps still run.
                context.registerReceiver(new NetworkChangeReceiver(), filter);
            } catch (Exception ignored) {
            }

            LoganConfig2.registerHornConfig();
            if (LoganConfig2.vipReportEnable) {
                if (Logan.getContext() != null) {
                    Context appContext = Logan.getContext();
                    if (ProcessUtils.isMainProcess(appContext)) {
                        VipReporter.unionId = NVLinker.e();
                        LogUtils2.logDebug("LoganVipReporter", "onInit unionId :" + VipReporter.unionId);
                        // The registered flag limits this to one registration. An empty union id
                        // leaves it unregistered, so a later init can try again.
                        if (!TextUtils.isEmpty(VipReporter.unionId) && !VipReporter.registered) {
                            VipReporter.registered = true;
                            VipReporter.scheduler.execute(new VipReportTask());
                        }
                    } else {
                        LogUtils2.logDebug("LoganVipReporter", "onInit 非主进程或上下文为空，不初始化");
                    }
                } else {
                    LogUtils2.logDebug("LoganVipReporter", "onInit 非主进程或上下文为空，不初始化");
                }
            }
        }
        // These two registrations sit outside the main-process branch, so every process gets them.
        NVLinker.j(new BackgroundListener(owner));
        Monitor2.instance.register(owner.context, new LogFileSizeProvider());
    }
}
