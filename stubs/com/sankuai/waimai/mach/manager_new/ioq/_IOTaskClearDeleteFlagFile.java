// Stand-in for Mach's cleanup task: deletes every bundle version folder that carries the delete flag and is not in use.
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.disk_manager.MTMachDiskManager;
import com.sankuai.waimai.mach.disk_manager.MachDiskManager;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;

import java.io.File;

public class _IOTaskClearDeleteFlagFile extends _AbstractIOTask<Integer> {
    public _IOTaskClearDeleteFlagFile(_TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public void execute() throws Exception {
        int deleted = 0;
        MTMachDiskManager diskManager = MachDiskManager.getInstance().diskManager;
        for (String root : new String[]{_BundleStorageManager.machBundlePath, _BundleStorageManager.machProBundlePath}) {
            File[] machDirs = root == null ? null : new File(root).listFiles();
            if (machDirs == null) {
                continue;
            }
            for (File machDir : machDirs) {
                File[] versionDirs = machDir.listFiles();
                if (versionDirs == null || (diskManager != null && diskManager.isTemplateLoaded(machDir.getName()))) {
                    continue;
                }
                for (File versionDir : versionDirs) {
                    if (new File(versionDir, _BundleUtil.DELETE_FLAG).exists() && _FileUtils.deleteDir(versionDir)) {
                        deleted++;
                    }
                }
            }
        }
        result = deleted;
    }
}
