/*
 * Provides a lazily created, process-wide singleton that wraps an MTMachDiskManager only when the
 * host package matches one of two fixed package names. Both getters forward to that wrapped
 * manager and otherwise return 0 or an empty string. The constructor also registers a process
 * lifecycle observer. The first ON_STOP it sees starts an asynchronous task that clears bundles
 * flagged for deletion.
 */
package com.sankuai.waimai.mach.disk_manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;
import com.sankuai.waimai.mach.manager_new.ioq._IOTaskClearDeleteFlagFile;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.util.MPLog;

public class MachDiskManager {
    public static volatile MachDiskManager instance = null;
    public boolean autoCleanEnabled = true;

    public MTMachDiskManager diskManager;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two racing
     * threads from each constructing one, which would register two lifecycle observers.
     */
    public static MachDiskManager getInstance() {
        if (instance == null) {
            synchronized (MachDiskManager.class) {
                if (instance == null) {
                    instance = new MachDiskManager();
                }
            }
        }
        return instance;
    }

    public MachDiskManager() {
        // For any other package diskManager stays null, so both getters below fall back to their
        // defaults.
        if (isSupportedPackage()) {
            diskManager = new MTMachDiskManager();
        }
        // 监听进前后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            /**
             * 监听APP进后台，只执行一次，异步删除带delete标记的bundle
             */

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                if (!autoCleanEnabled) {
                    return;
                }
                // Clearing the flag before scheduling makes the cleanup run at most once per
                // instance, and later ON_STOP events return early; setting autoCleanEnabled to
                // false beforehand disables it entirely.
                autoCleanEnabled = false;
                _MachAsyncUtil.execute(new _MachAsyncUtil.Action() {
                    @Override
                    public void run() {
                        try {
                            MPLog.logAndReport("开始删除delete标记的bundle");
                            _TaskContext taskContext = new _TaskContext();
                            new _IOTaskClearDeleteFlagFile(taskContext).call();
                        } catch (Exception e) {
                            // Any exception from the cleanup task is logged with a prefix naming
                            // this class and the task instead of propagating out of the async
                            // action.
                            ReaderUtils.logMpError(e, new StringBuilder("MachDiskManager | _IOTaskClearDeleteFlagFile | "));
                        }

                    }
                }, "mach_delete_bundle");
            }
        });
    }

    /**
     * ContextSingleton.context must already be set when this runs, including during construction
     * of the singleton.
     */
    public static boolean isSupportedPackage() {
        return "com.sankuai.meituan".equals(ContextSingleton.context.getPackageName())
                || "com.dianping.v1".equals(ContextSingleton.context.getPackageName());
    }

    /**
     * 判断是否是长尾
     */
    public final int getLowFreqAndStorage() {
        if(diskManager != null) {
            return diskManager.isLowFreqAndStorage();
        }
        // Without a wrapped manager the answer is always 0.
        return 0;
    }

    /**
     * 获取AB实验的key
     */
    public final String getAutoCleanABTestKey() {
        if(diskManager != null){
            return diskManager.autoCleanABTestKey();
        }
        return "";
    }
}
