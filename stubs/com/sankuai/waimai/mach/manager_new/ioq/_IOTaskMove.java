// Stand-in for Mach's archive task: moves an unpacked bundle folder into place and records its version.
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;

import java.io.File;
import java.io.IOException;

public class _IOTaskMove extends _AbstractIOTask<String> {
    public _IOTaskMove(_TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public void execute() throws Exception {
        File from = new File(taskContext.args.getString("move_from"));
        File to = new File(taskContext.args.getString("move_to"));
        _FileUtils.deleteDir(to);
        to.getParentFile().mkdirs();
        if (!from.renameTo(to)) {
            throw new IOException("move failed: " + from + " -> " + to);
        }
        BundleInfo info = taskContext.bundleInfo;
        if (info != null) {
            String key = _BundleUtil.getBundleKey(info);
            _BundleUtil.setMachIdVersion(info.getMachId(), key);
            _BundleStateMachine.getInstance().setState(key, 3);
        }
        result = to.getAbsolutePath();
    }
}
