/*
 * IO-queue task that deletes a gundam bundle's directory and hands back the same bundle object as
 * its result, reporting itself as "TaskDelete" with priority 20.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;

import java.io.File;

public class IOTaskDeleteMPGundam extends _AbstractIOTask<MPGundamBundleInfoExt> {

    public final MPGundamBundleInfoExt bundleInfo;

    public IOTaskDeleteMPGundam(_TaskContext taskContext, MPGundamBundleInfoExt bundleInfo) {
        super(taskContext);
        this.bundleInfo = bundleInfo;
    }

    @Override
    public final void execute() {
        File file = new File(bundleInfo.filePath);
        // Size is measured before deletion, since nothing remains to measure afterwards; zero
        // counts as unmeasured, so an empty bundle is simply measured again.
        if (bundleInfo.fileSize == 0) {
            bundleInfo.fileSize = _FileUtils.getSize(file);
        }
        _FileUtils.deleteDir(file);
        this.result = bundleInfo;
    }

    @Override
    public final String getTaskName() {
        return "TaskDelete";
    }

    @Override
    public final int getPriority() {
        return 20;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
