/*
 * Loads the mquic native library through DynLoader and reports each outcome to a CallBack as an
 * int code. loadMquic registers a listener, and once DynLoader finishes init that listener loads
 * the library if it is available, or has DynLoader download it and loads it on download success. A
 * failed load goes to scheduleLoadRetry, which reruns the load on one shared scheduled thread
 * after five seconds and counts attempts in the static loadTimes. The callback sees 1 for a direct
 * load, 2 after a download, 3 for a failed download, and offset plus the attempt count for
 * retries.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SoUtil {
    public static final ScheduledExecutorService retryExecutor = Jarvis.newSingleThreadScheduledExecutor("MquicFailLoadRetry");
    /**
     * Counts every scheduled retry across all callers and is never reset here, so retries from a
     * later loadMquic call start from the count already used.
     */
    public static final AtomicInteger loadTimes = new AtomicInteger(0);

    public interface CallBack {
        void onFailed(int soRetryTimes);

        void onSuccess(int soRetryTimes);
    }

    /**
     * The counter is incremented before queuing, so the task's first run sees loadTimes of at
     * least 1; the delay is fixed at 5000 ms.
     */
    public static void scheduleLoadRetry(String soName, CallBack callBack, int offset) {
        loadTimes.incrementAndGet();
        retryExecutor.schedule(new LoadRetryTask(soName, callBack, offset), 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers the listener; the actual loading happens in MquicInitListener once DynLoader reports init
     * finished.
     */
    public static synchronized void loadMquic(CallBack callBack) {
        NetMonitorLog.log("DynLoader", "registerInitListener start");
        DynLoader.registerInitListener("mquic", new MquicInitListener(callBack));
    }

    static final class LoadRetryTask extends TimerTask {
        public final String soName;
        public final SoUtil.CallBack callBack;
        public final int offset;

        @Override
        public final void run() {
            // The success code is the current attempt count plus offset; for example, the second
            // retry after a failed direct load reports 2 + 10 = 12.
            if (DynLoader.load(soName)) {
                NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so SUCCESS from loadFailRetry, soLoadTimes: " + SoUtil.loadTimes.get());
                callBack.onSuccess(SoUtil.loadTimes.get() + offset);
            } else if (SoUtil.loadTimes.get() <= 3) {
                NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so failed from loadFailRetry, soLoadTimes: " + SoUtil.loadTimes.get());
                callBack.onFailed(SoUtil.loadTimes.get() + offset);
                SoUtil.scheduleLoadRetry(soName, callBack, offset);
            }
        }

        public LoadRetryTask(String soName, SoUtil.CallBack callBack, int offset) {
            this.soName = soName;
            this.callBack = callBack;
            this.offset = offset;
        }
    }

    static final class MquicInitListener implements DynLoaderInitListener {
        public final String soName;
        public final SoUtil.CallBack callBack;

        @Override
        public final void onInitFinish() {
            NetMonitorLog.log("DynLoader", "registerInitListener finish");
            // The direct load path runs only when DynLoader reports the library available;
            // otherwise the library is downloaded before loading.
            if (DynLoader.available(soName, 1)) {
                if (DynLoader.load(soName)) {
                    callBack.onSuccess(1);
                    NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so SUCCESS ");
                    return;
                }
                callBack.onFailed(1);
                NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so failed");
                // Offset 10 marks retries after a failed direct load, and offset 20 marks retries
                // after a failed post-download load.
                SoUtil.scheduleLoadRetry(soName, callBack, 10);
                return;
            }
            NetMonitorLog.log("DynLoader", "\u51c6\u5907\u4e0b\u8f7d..");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(soName);
            // Only soFileParams is set; every other parameter keeps the builder's default.
            DynParams params = new DynParams.DynParamsBuilder().params;
            params.soFileParams = arrayList;
            DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
                @Override
                public final void onDynDownloadSuccess() {
                    NetMonitorLog.log("DynLoader", "toggleDownload \u4e0b\u8f7d SUCCESS");
                    if (DynLoader.load(MquicInitListener.this.soName)) {
                        MquicInitListener.this.callBack.onSuccess(2);
                        NetMonitorLog.log("DynLoader", "toggleDownload \u52a0\u8f7d lib" + MquicInitListener.this.soName + ".so SUCCESS ");
                        return;
                    }
                    MquicInitListener.this.callBack.onFailed(2);
                    NetMonitorLog.log("DynLoader", "toggleDownload \u52a0\u8f7d lib" + MquicInitListener.this.soName + ".so failed");
                    SoUtil.scheduleLoadRetry(MquicInitListener.this.soName, MquicInitListener.this.callBack, 20);
                }

                @Override
                public final void onDynDownloadFailure() {
                    // A failed download reports 3 and schedules no retry.
                    MquicInitListener.this.callBack.onFailed(3);
                    NetMonitorLog.log("DynLoader", "\u4e0b\u8f7d ERROR");
                }
            }, params, false);
        }

        public MquicInitListener(SoUtil.CallBack callBack) {
            this.soName = "mquic";
            this.callBack = callBack;
        }
    }
}
