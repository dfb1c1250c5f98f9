// Stand-in for MachPro's Gundam load task: reads a Gundam bundle from its stored folder into its info's bundle.
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachProBase;

public class IOTaskLoadMPGundam extends IOTaskLoadMachProBase {
    public final MPGundamBundleInfoExt bundleInfoExt;

    public IOTaskLoadMPGundam(_TaskContext taskContext, MPGundamBundleInfoExt bundleInfoExt) {
        super(taskContext);
        this.bundleInfoExt = bundleInfoExt;
    }

    @Override
    public int getTaskType() {
        return 12;
    }

    @Override
    public void execute() throws Exception {
        String name = bundleInfoExt.bundleInfo != null ? bundleInfoExt.bundleInfo.getName() : bundleInfoExt.bundleKey;
        String version = bundleInfoExt.bundleInfo != null ? bundleInfoExt.bundleInfo.getBundleVersion() : null;
        MPBundle bundle = loadBundle(bundleInfoExt.filePath, name, version, null);
        bundleInfoExt.bundle = bundle;
        rawData = null;
    }
}
