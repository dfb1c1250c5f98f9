// Stand-in for Mach's template load task: reads a Mach bundle's template from its folder into the storage cache.
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class _IOTaskLoad extends _AbstractIOTask<MachBundle> {
    public _IOTaskLoad(_TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public void execute() throws Exception {
        BundleInfo info = taskContext.bundleInfo;
        File file = _BundleUtil.findBundleFile(new File(_BundleUtil.getBundlePath(info)));
        if (file == null) {
            throw new IOQException();
        }
        MachBundle bundle = new MachBundle();
        bundle.machId = info.getMachId();
        bundle.bundleName = info.getName();
        bundle.bundleVersion = _BundleUtil.getVersion(info);
        bundle.templateJson = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String key = _BundleUtil.getBundleKey(info);
        _BundleManager.getInstance().storageManager.putCachedBundle(key, bundle);
        _BundleStateMachine.getInstance().setState(key, 5);
        result = bundle;
    }
}
