/*
 * IO queue task that loads a bundle from its directory on disk and stores the result in the
 * storage manager's cache under cacheKey. execute builds the path root/name/bundle key, loads the
 * bundle and caches it. onSuccess and onFailed both drop cacheKey from pendingQueue, when one is
 * set, before calling the base handlers.
 */
package com.sankuai.waimai.machpro.warmup.ioq;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachProBase;

import java.io.File;
import java.util.concurrent.BlockingQueue;

public class IOTaskLoadMPWarm extends IOTaskLoadMachProBase {

    /**
     * Not derived from the directory key, so the cache entry and the files read can be named
     * differently.
     */
    public String cacheKey;
    public BlockingQueue<String> pendingQueue;

    public IOTaskLoadMPWarm(_TaskContext context) {
        super(context);
    }


    @Override
    public final String getTag() {
        return "IOTaskLoadWarm | ";
    }

    @Override
    public final int getTaskType() {
        return 13;
    }

    @Override
    public final void onSuccess() {
        // The state machine is set to state 4 unless the inherited skipStateUpdate flag is on.
        if (!skipStateUpdate) {
            _BundleStateMachine.getInstance().setState(getStateTarget(), 4);
        }

        if (pendingQueue != null) {
            pendingQueue.remove(cacheKey);
        }
        super.onSuccess();
    }

    @Override
    public final void onFailed(Exception e) {
        if (pendingQueue != null) {
            pendingQueue.remove(cacheKey);
        }
        super.onFailed(e);
    }

    @Override
    public final void execute() throws Exception {
        final BundleInfo info = this.taskContext.bundleInfo;

        // 模版包目录：根目录/模版名/模版key
        String bundleDir = _BundleStorageManager.bundleRootPath
                + File.separator
                + info.getName()
                + File.separator
                + _BundleUtil.getBundleKey(info);

        MPBundle m = loadBundle(bundleDir, info.getName(), info.getBundleVersion(), null);

        _BundleManager.getInstance().storageManager.putCachedBundle(cacheKey, m);
        // rawData is cleared once the bundle is cached, so the task holds no copy of it.
        this.rawData = null;
    }

    @Override
    public final void onLoadError(File file) {
        _MFuncLog.log("IOTaskLoadWarm | " + _BundleUtil.getBundleKey(taskContext.bundleInfo) + "预热模版加载错误");
    }
}
