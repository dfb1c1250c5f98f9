// Stand-in for Mach's delete task: mode 0 flags the bundle's folder for deletion, any other mode deletes it now.
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;

import java.io.File;

public class _IOTaskDelete extends _AbstractIOTask<Boolean> {
    public _IOTaskDelete(_TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public void execute() throws Exception {
        BundleInfo info = taskContext.bundleInfo;
        File dir = new File(_BundleUtil.getBundlePath(info));
        String key = _BundleUtil.getBundleKey(info);
        _BundleManager.getInstance().storageManager.removeCachedBundle(key);
        if (taskContext.args.getInt("delete_mode", 0) == 0 && dir.isDirectory()) {
            File flag = new File(dir, _BundleUtil.DELETE_FLAG);
            flag.createNewFile();
            result = flag.exists();
        } else {
            result = _FileUtils.deleteDir(dir);
        }
        _BundleStateMachine.getInstance().updateBundleState(key, -1);
    }
}
