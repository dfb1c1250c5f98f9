/*
 * Queues gundam bundle downloads on a dedicated thread pool and turns each successful response
 * into an unpacked bundle directory in the store. enqueue validates the bundle and may arm a
 * 10-second deadline for bundles about to be used. It then either starts a task normally or forces
 * it to the head of the executor's waiting queue. createDownloadTask wires callbacks that cancel
 * that deadline, save the body to a temporary zip, unzip it, move the result through the shared IO
 * queue, and report success or failure to downloadCallback. The bundle object carries state,
 * timing, errors and the final path between these steps.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import android.content.Context;
import android.os.Message;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.download.BundleThreadFactory;
import com.sankuai.waimai.mach.manager_new.download.DownloadTask;
import com.sankuai.waimai.mach.manager_new.download.ExecutionRejectedHandler;
import com.sankuai.waimai.mach.manager_new.download._AbstractDownloadStepCallback;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamConstants;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamUtil;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MPGundamDownloadManager {

    public final Context context;

    public final _BundleIOQueue ioQueue;
    public final IMPGundamDownloadCallback downloadCallback;

    /**
     * download线程池的缓冲队列
     */
    public final LinkedBlockingDeque downloadQueue = new LinkedBlockingDeque();

    /**
     * Work queue of the callback pool; like downloadQueue it is created without a capacity, so it
     * is bounded only by Integer.MAX_VALUE.
     */
    public final LinkedBlockingDeque callbackQueue = new LinkedBlockingDeque();

    public final FileDownloadService downloadService;

    public ThreadPoolExecutor downloadExecutor;

    public ThreadPoolExecutor callbackExecutor;

    /**
     * Staging deque for the enqueueFirst path: tasks placed here are drained onto the head of
     * downloadQueue.
     */
    public final ConcurrentLinkedDeque<DownloadTask> pendingTasks = new ConcurrentLinkedDeque<>();

    public MPGundamDownloadManager(Context context, _BundleIOQueue ioQueue, IMPGundamDownloadCallback downloadCallback) {
        this.context = context;
        // Both pools use the same min and max thread counts and a 10-second keep-alive; handing in
        // downloadQueue is what lets enqueue and the deadline runnable reorder or drop tasks that
        // have not started yet.
        downloadExecutor = Jarvis.newThreadPoolExecutor("gundamBundleDownload", MPGundamConstants.minThreadCount, MPGundamConstants.maxThreadCount, 10, TimeUnit.SECONDS,
                downloadQueue, new BundleThreadFactory("gundamBundleDownload"));
        downloadExecutor.setRejectedExecutionHandler(new ExecutionRejectedHandler("gundamBundleDownload"));
        callbackExecutor = Jarvis.newThreadPoolExecutor("gundamBundleCallback", MPGundamConstants.minThreadCount, MPGundamConstants.maxThreadCount, 10, TimeUnit.SECONDS,
                callbackQueue, new BundleThreadFactory("gundamBundleCallback"));
        callbackExecutor.setRejectedExecutionHandler(new ExecutionRejectedHandler("gundamBundleCallback"));
        // Starts one core thread in each pool up front, so the first task does not wait for a
        // thread to be created.
        downloadExecutor.prestartCoreThread();
        callbackExecutor.prestartCoreThread();
        // One service object is built here and handed to every DownloadTask this manager creates.
        downloadService = new Retrofit.Builder()
                .baseUrl("http://files.example/")
                .callFactory(RetrofitCallFactorySingleton.getCallFactory("defaultokhttp")).build().create(FileDownloadService.class);
        this.ioQueue = ioQueue;
        this.downloadCallback = downloadCallback;
    }

    /**
     * An invalid bundle, no network or a bad URL, checked in that order, each store a
     * DownloadException on the bundle and throw it at once, so the callbacks can read it and
     * nothing is queued or timed.
     */
    public final void enqueue(final MPGundamBundleInfoExt bundleInfoExt, boolean enqueueFirst) {
        if (!_BundleUtil.isValidBundle(bundleInfoExt.bundleInfo)) {
            bundleInfoExt.downloadException = new DownloadException(18020);
            throw bundleInfoExt.downloadException;
        }
        if (!MachUtil.isNetworkAvailable(context)) {
            bundleInfoExt.downloadException = new DownloadException(18021);
            throw bundleInfoExt.downloadException;
        }
        if (!MachUtil.isValidUrl(bundleInfoExt.bundleInfo.getUrl())) {
            bundleInfoExt.downloadException = new DownloadException(18015);
            throw bundleInfoExt.downloadException;
        }
        if (downloadQueue.size() >= 128) {
            downloadQueue.size();
        }
        // Only bundles about to be used get a deadline: after 10000 ms the runnable drops the
        // first waiting task whose download path equals bundleKey and reports failure, even when
        // no such task is found because it has already left the queue.
        if (bundleInfoExt.usingState == MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING) {
            // 超时后从下载队列移除任务并回调失败
            bundleInfoExt.pendingTask = new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = downloadQueue.iterator();
                    while (iterator.hasNext()) {
                        DownloadTask downloadTask = (DownloadTask) iterator.next();
                        if (downloadTask.getDownloadPath().equals(bundleInfoExt.bundleKey)) {
                            iterator.remove();
                            break;
                        }
                    }
                    downloadCallback.onDownloadFailed(bundleInfoExt);
                }
            };
            Message message = Message.obtain(MPUtil.handler, bundleInfoExt.pendingTask);
            // Setting obj to the runnable makes it the message token, so
            // removeCallbacksAndMessages(pendingTask) in the task callbacks cancels this deadline.
            message.obj = bundleInfoExt.pendingTask;
            MPUtil.handler.sendMessageDelayed(message, 10000L);
        }
        // With more than one waiting task, the new task is pulled to the head: for a queue [A, B,
        // C] where C matches bundleKey and A does not, C is removed and the new task inserted
        // first, giving [new, A, B]. With zero or one waiting task nothing is reordered.
        if (enqueueFirst) {
            String bundleKey = bundleInfoExt.bundleKey;
            DownloadTask newTask = createDownloadTask(bundleInfoExt);
            newTask.start();
            if (downloadQueue.size() > 1) {
                // If the head already has this download path, the bundle is first in line and
                // nothing moves.
                if (newTask.getDownloadPath().equals(((DownloadTask) downloadQueue.getFirst()).getDownloadPath())) {
                    return;
                }
                Iterator iterator = downloadQueue.iterator();
                while (iterator.hasNext()) {
                    DownloadTask downloadTask = (DownloadTask) iterator.next();
                    if (downloadTask.getDownloadPath().equals(bundleKey)) {
                        iterator.remove();
                        break;
                    }
                }
                // 将新任务移到下载队列头部
                pendingTasks.addFirst(newTask);
                // Drains every staged task onto the head; since each goes through addFirst, tasks
                // staged together end up in reverse order.
                do {
                    downloadQueue.addFirst(pendingTasks.pollFirst());
                } while (pendingTasks.size() > 0);
            }
        } else {
            DownloadTask downloadTask = createDownloadTask(bundleInfoExt);
            downloadTask.start();
        }
    }

    /**
     * Builds but does not start a task; bundles about to be used save under "gundam" and others
     * under "pre_gundam", and downloadStartTime is overwritten on every call.
     */
    public final DownloadTask createDownloadTask(final MPGundamBundleInfoExt bundleInfoExt) {
        String savePath = bundleInfoExt.usingState == MPGundamBundleInfoExt.GundamBundleState.USING_STATE.TO_BE_USING ? "gundam" :
                "pre_gundam";
        bundleInfoExt.downloadStartTime = System.currentTimeMillis();
        DownloadTask.Builder builder = new DownloadTask.Builder(downloadService, bundleInfoExt.bundleInfo);
        builder.taskExecutor = downloadExecutor;
        builder.callbackExecutor = callbackExecutor;
        // Marks the bundle DOWNLOADING only when the transfer really begins, so a queued bundle
        // keeps its earlier state.
        builder.stepCallback = new _AbstractDownloadStepCallback() {
            @Override
            public void onDownRealStart(BundleInfo bundleInfo) {
                super.onDownRealStart(bundleInfo);
                bundleInfoExt.downloadState = MPGundamBundleInfoExt.GundamBundleState.DOWNLOAD_STATE.DOWNLOADING;
            }
        };
        builder.callback = new DownloadTask.Callback() {
            @Override
            public void onFail(Throwable throwable, int state) {
                // Cancels a still-pending deadline so its runnable does not also report failure
                // for this bundle.
                if (bundleInfoExt.pendingTask != null) {
                    MPUtil.handler.removeCallbacksAndMessages(bundleInfoExt.pendingTask);
                }
                // An exception already stored on the bundle wins; otherwise the task's state is
                // wrapped as the error code.
                if (bundleInfoExt.downloadException == null) {
                    bundleInfoExt.downloadException = new DownloadException(state);
                }
                downloadCallback.onDownloadFailed(bundleInfoExt);
            }

            @Override
            public void onResponse(Response<ResponseBody> response) {
                // Same cancellation as in onFail, done before any file work so a slow unzip or
                // move cannot trip the deadline.
                if (bundleInfoExt.pendingTask != null) {
                    MPUtil.handler.removeCallbacksAndMessages(bundleInfoExt.pendingTask);
                }
                if (response.isSuccessful()) {
                    File zipFile = null;
                    try {
                        // The body goes to a uniquely named temporary zip in the zip cache dir;
                        // the finally block deletes it in every outcome once it has been created.
                        zipFile = File.createTempFile("machpro-gundam-", ".bundle", _FileUtils.getZipCacheDir(context));
                        if (MPGundamUtil.saveToFile(response, zipFile)) {
                            // Unzips into unzip-temp/bundleKey, then targets
                            // storagePath/name/bundleKey; for storagePath "/s", name "shop" and
                            // key "k1" the target is "/s/shop/k1".
                            String tempDirPath = _FileUtils.getUnzipTempPath(ContextSingleton.context)
                                    + File.separator +
                                    bundleInfoExt.bundleKey;
                            if (!_FileUtils.unzip(zipFile, tempDirPath, bundleInfoExt.bundleKey)) {
                                bundleInfoExt.downloadException = new DownloadException(18004);
                                throw bundleInfoExt.downloadException;
                            }
                            String bundleStoragePath = MPGundamStoreManager.getInstance()
                                    .storagePath
                                    + File.separator +
                                    bundleInfoExt.bundleInfo.getName()
                                    + File.separator +
                                    bundleInfoExt.bundleKey;
                            File file = new File(bundleStoragePath);
                            // An existing target directory is treated as already installed: its
                            // path is reused and the freshly unzipped copy is not moved.
                            if (file.exists() && file.isDirectory()) {
                                bundleInfoExt.filePath = bundleStoragePath;
                                downloadCallback.onDownloadSuccess(bundleInfoExt);
                            } else {
                                // The move runs on the shared IO queue while this callback thread
                                // blocks for up to 5000 ms; a false result or any failure becomes
                                // a download error.
                                FutureTask<Boolean> future = ioQueue.enqueueMove(bundleInfoExt.bundleInfo, tempDirPath, bundleStoragePath).futureTask;
                                try {
                                    boolean result = future.get(5000L, TimeUnit.MILLISECONDS);
                                    if (result) {
                                        bundleInfoExt.filePath = bundleStoragePath;
                                        downloadCallback.onDownloadSuccess(bundleInfoExt);
                                    } else {
                                        bundleInfoExt.downloadException = new DownloadException(18013);
                                        throw bundleInfoExt.downloadException;
                                    }
                                } catch (TimeoutException e) {
                                    // A timed-out wait gets its own code, kept separate from a
                                    // failed move.
                                    bundleInfoExt.downloadException = new DownloadException(18010);
                                    throw bundleInfoExt.downloadException;
                                } catch (Exception e) {
                                    // The false-result throw above also lands here; its code is
                                    // already set, so it is rethrown unchanged.
                                    if (bundleInfoExt.downloadException == null) {
                                        bundleInfoExt.downloadException = new DownloadException(18013);
                                    }
                                    throw bundleInfoExt.downloadException;
                                }
                            }
                        } else {
                            bundleInfoExt.downloadException = new DownloadException(18011);
                            throw bundleInfoExt.downloadException;
                        }
                    } catch (Exception e) {
                        // Every throw inside the try ends here, including one from
                        // onDownloadSuccess; the message is recorded and failure is reported.
                        bundleInfoExt.errorMessage = e.getMessage();
                        downloadCallback.onDownloadFailed(bundleInfoExt);
                    } finally {
                        if (zipFile != null) {
                            _FileUtils.deleteFile(zipFile);
                        }
                    }
                } else {
                    response.code();
                    // A non-successful response replaces any earlier error with a
                    // DownloadException built without a code, then failure is reported.
                    bundleInfoExt.downloadException = new DownloadException();
                    downloadCallback.onDownloadFailed(bundleInfoExt);
                }
            }
        };
        builder.savePath = savePath;
        return builder.build();
    }
}
