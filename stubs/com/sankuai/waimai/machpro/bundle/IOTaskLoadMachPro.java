// Stand-in for MachPro's bundle load task: loads a MachPro bundle from its folder into the storage cache.
package com.sankuai.waimai.machpro.bundle;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;

public class IOTaskLoadMachPro extends IOTaskLoadMachProBase {
    public MPMetricsRecord metrics;

    public IOTaskLoadMachPro(_TaskContext taskContext) {
        super(taskContext);
    }

    /** Whether a loaded sub-bundle (its url and version) may serve the main bundle: it must carry a version. */
    public static boolean isMatchedBundle(_BundleManager.MainBundleInfo mainBundleInfo, String url, String version) {
        return mainBundleInfo != null && version != null && !version.isEmpty();
    }

    @Override
    public int getTaskType() {
        return 11;
    }

    @Override
    public void execute() throws Exception {
        BundleInfo info = taskContext.bundleInfo;
        MPBundle bundle = loadBundle(_BundleUtil.getBundlePath(info), info.getName(), _BundleUtil.getVersion(info), metrics);
        _BundleManager.getInstance().storageManager.putCachedBundle(_BundleUtil.getBundleKey(info), bundle);
        rawData = null;
    }

    @Override
    public void onSuccess() {
        if (!skipStateUpdate) {
            _BundleStateMachine.getInstance().setState(getStateTarget(), 5);
        }
        super.onSuccess();
    }
}
