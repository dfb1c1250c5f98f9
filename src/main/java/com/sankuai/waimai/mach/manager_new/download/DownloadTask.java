/*
 * Downloads one bundle file, reports how long the download took to a monitor, and hands the result
 * to a callback. The Builder collects optional callbacks and executors, and the constructor builds
 * the download call from the bundle's URL and the save path. start() then runs the task on the
 * task executor, or on the calling thread if there is none. On success the response goes to
 * onResponse, through the callback executor if one is set. On any throwable, onFail receives an
 * error code.
 */
package com.sankuai.waimai.mach.manager_new.download;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._NetStateManager;
import com.sankuai.waimai.mach.monitor.MachMonitorManager;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

public class DownloadTask implements Runnable {
    public final Call<ResponseBody> call;
    public final BundleInfo bundleInfo;
    public final Callback callback;
    public final Executor taskExecutor;
    public final Executor callbackExecutor;
    /**
     * Not final, so a step callback can be attached after construction. It may be null, and run()
     * checks for that.
     */
    public _IDownloadStepCallback stepCallback;

    public final void start() {
        // With no task executor, the whole download blocks the caller's thread.
        if (taskExecutor != null) {
            taskExecutor.execute(this);
        } else {
            run();
        }
    }

    /**
     * All fields except the service and bundle are optional. run() accepts null callbacks and
     * executors.
     */
    public static class Builder {

        public final FileDownloadService downloadService;
        public final BundleInfo bundleInfo;
        public Callback callback;
        public Executor taskExecutor;
        public Executor callbackExecutor;
        public _IDownloadStepCallback stepCallback;
        public String savePath;

        public Builder(FileDownloadService downloadService, BundleInfo bundleInfo) {
            this.downloadService = downloadService;
            this.bundleInfo = bundleInfo;
        }

        public final DownloadTask build() {
            return new DownloadTask(
                    downloadService,
                    bundleInfo,
                    callback,
                    taskExecutor,
                    callbackExecutor,
                    stepCallback,
                    savePath);

        }
    }

    public DownloadTask(FileDownloadService downloadService,
                        BundleInfo bundleInfo,
                        Callback callback,
                        Executor taskExecutor,
                        Executor callbackExecutor,
                        _IDownloadStepCallback stepCallback,
                        String savePath) {
        // The call is created here, at construction, even if start() is never invoked.
        call = downloadService.downloadFile(bundleInfo.getUrl(), savePath);
        this.bundleInfo = bundleInfo;
        this.callback = callback;
        this.taskExecutor = taskExecutor;
        this.callbackExecutor = callbackExecutor;
        this.stepCallback = stepCallback;
    }

    public final String getDownloadPath() {
        // Derived from the bundle info through _BundleUtil, not from the savePath given to the
        // constructor.
        return _BundleUtil.getDownloadPath(bundleInfo);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadTask other = (DownloadTask) o;
        // Tasks compare by bundle name only, so two tasks for different versions of one bundle are
        // equal. hashCode matches this.
        return TextUtils.equals(this.bundleInfo.getName(), other.bundleInfo.getName());
    }

    @Override
    public final int hashCode() {
        return Objects.hash(bundleInfo.getName());
    }

    @Override
    public final void run() {
        try {
            if (stepCallback != null) {
                // Fires before the timing starts, so time spent in this hook is not counted in the
                // reported download time.
                stepCallback.onDownRealStart(bundleInfo);
            }
            bundleInfo.downloadStartTime = System.currentTimeMillis();
            // Blocking execute. The elapsed time below is measured after it returns.
            Response<ResponseBody> response = call.execute();
            // MachPro 模板在 MPMonitor 中上报
            if (_BundleUtil.isMachProBundle(bundleInfo) && MPMonitorManager.getInstance() != null) {
                MPMonitorManager.getInstance().reportBundleDownloadTime(bundleInfo.getName(), bundleInfo.getBundleVersion(), bundleInfo.isPreDownload(), System.currentTimeMillis() - bundleInfo.downloadStartTime);
            } else {
                // 懒加载单例
                if (MachMonitorManager.instance == null) {
                    // Double-checked creation, so concurrent downloads end up sharing a single
                    // monitor instance.
                    synchronized (MachMonitorManager.class) {
                        if (MachMonitorManager.instance == null) {
                            MachMonitorManager.instance = new MachMonitorManager();
                        }
                    }
                }
                // 模板下载时间性能监控
                MachMonitorManager.instance.reportDownloadTime(System.currentTimeMillis() - bundleInfo.downloadStartTime, bundleInfo.getMachId(), bundleInfo.getBundleVersion(), _NetStateManager.getInstance().getNetState());
            }
            if (callback != null) {
                Runnable responseTask = new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResponse(response);
                    }
                };
                // Only the success path is moved onto the callback executor. onFail below is
                // always called on the thread that ran the download.
                if (callbackExecutor != null) {
                    callbackExecutor.execute(responseTask);
                } else {
                    responseTask.run();
                }
            }
        } catch (Throwable t) {
            // 18002: 已取消, 18003: IO 异常, 18016: 其他错误
            int errorCode = call.isCanceled() ? 18002 :
                    t instanceof IOException ? 18003 :
                            18016;
            if (callback != null) {
                callback.onFail(t, errorCode);
            }
        }
    }

    public interface Callback {
        void onResponse(Response<ResponseBody> response);

        void onFail(Throwable t, int errCode);
    }
}
